/*
 * Routes a page's JavaScript alert and confirm calls into native dialogs that cannot be cancelled
 * and are titled with the page origin. It also copies each page title into the host activity's
 * title view. Button listeners receive the JsResult, so the page's script resumes only after the
 * user picks a button.
 */
package com.miratra;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.net.URL;

class BrowserChromeClient extends WebChromeClient
{

/**
 * Host activity; it is the dialog context and owns titleView.
 */
final MyWebBrowserActivity activity;
public BrowserChromeClient(MyWebBrowserActivity host)
{
	super();
	this.activity = host;
}

// Shortens a page URL to "protocol://host", or to the file path for file: URLs
private String extractHostOrFile(String url)
{
	try
	{
		URL u = new URL(url);
		String host = u.getHost();
		if(host != null && TextUtils.isEmpty(host) == false)
		{
			String protocol = u.getProtocol();
			url = protocol+"://" + host;
		}
		else if(url.startsWith("file:"))
		{
			String fileName = u.getFile();
			if(fileName != null && TextUtils.isEmpty(fileName) == false)
			{
				url = fileName;
			}
		}
	}
	catch(Exception ex)
	{
	}
	return url;
}

@Override
public boolean onJsAlert(WebView view, String url, String message, JsResult result)
{
	String realUrl = extractHostOrFile(url);
	AlertDialog.Builder b = new AlertDialog.Builder(activity);
	b.setTitle(realUrl);
	b.setMessage(message);
	b.setPositiveButton(android.R.string.ok, new JsAlertClickListener(this, result));
	// Not cancelable, so back or an outside tap cannot dismiss it without resolving result.
	b.setCancelable(false);
	final AlertDialog dlg = b.create();
	dlg.show();
	// Returning true tells WebView that the app shows the dialog itself.
	return true;
}

@Override
public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
{
	String realUrl = extractHostOrFile(url);
	AlertDialog.Builder b = new AlertDialog.Builder(activity);
	b.setTitle(realUrl);
	b.setMessage(message);
	b.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result));
	// OK and Cancel each get their own listener on the same result.
	b.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result));
	b.setCancelable(false);
	final AlertDialog dlg = b.create();
	dlg.show();
	return true;
}

@Override
public void onReceivedTitle(WebView view, String title)
{
	activity.titleView.setText(title);
	super.onReceivedTitle(view, title);
}

}
