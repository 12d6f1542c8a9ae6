package com.miratra;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Settles the pending JavaScript confirm with confirm, so the page script can continue.
 */
class JsConfirmOkListener implements DialogInterface.OnClickListener
{
	final BrowserChromeClient chromeClient;
	private final JsResult result;
	JsConfirmOkListener(BrowserChromeClient chromeClient, JsResult result)
	{
		this.chromeClient = chromeClient;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.result.confirm();
	}
}
