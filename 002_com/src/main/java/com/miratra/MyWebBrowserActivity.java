/*
 * Builds the browser screen in code rather than from a layout. A vertical root holds a toolbar
 * with a close button and a title view, and below it a WebView with JavaScript on. The WebView
 * loads the data URI of the launching intent. Clicks on the toolbar are routed to
 * handleToolbarClick, which finishes the activity.
 */
package com.miratra;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In-game browser: a toolbar with the page title and a close button above a WebView that opens
 * the intent's URL.
 */
public class MyWebBrowserActivity extends Activity
{
	TextView titleView;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout toolbar = new LinearLayout(this);
		Button close = new Button(this);
		close.setText(android.R.string.cancel);
		close.setOnClickListener(new ToolbarClickListener(this));
		titleView = new TextView(this);
		toolbar.addView(close);
		toolbar.addView(titleView);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new BrowserChromeClient(this));
		root.addView(toolbar);
		// Zero height with weight 1 makes the WebView fill all the space left under the toolbar.
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		// An intent without data opens an empty page.
		if (getIntent().getDataString() != null)
		{
			webView.loadUrl(getIntent().getDataString());
		}
	}

	/**
	 * Closing the browser returns to the activity beneath it.
	 */
	void handleToolbarClick()
	{
		finish();
	}
}
