package com.miratra;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Settles the pending JavaScript confirm with cancel, so the page script can continue.
 */
class JsConfirmCancelListener implements DialogInterface.OnClickListener
{
	final BrowserChromeClient chromeClient;
	private final JsResult result;
	JsConfirmCancelListener(BrowserChromeClient chromeClient, JsResult result)
	{
		this.chromeClient = chromeClient;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.result.cancel();
	}
}
