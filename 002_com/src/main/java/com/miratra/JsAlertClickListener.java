/*
 * Resolves a JavaScript alert's JsResult when the dialog's OK button is pressed, which lets the
 * page's script continue. It also keeps a reference to the BrowserChromeClient that created it.
 */
package com.miratra;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener
{
	final BrowserChromeClient chromeClient;
	private final JsResult result;
	JsAlertClickListener(BrowserChromeClient chromeClient, JsResult result)
	{
		this.chromeClient = chromeClient;
		this.result = result;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.result.confirm();
	}
}
