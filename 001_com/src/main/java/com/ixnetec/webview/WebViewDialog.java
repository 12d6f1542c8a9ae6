/*
 * A full-screen dialog that cannot be cancelled, showing a JavaScript-enabled WebView under a
 * close button, with a loading overlay stacked on top in one FrameLayout. The constructor builds
 * the root, then the page container, then the overlay, so the overlay is drawn above the page. The
 * appearance setters only store values, and show() copies them onto the views. Web and javascript
 * navigations show the overlay again and onPageFinished hides it, while other URLs are forwarded
 * to Unity. close() dismisses the dialog and removes it from WebViewPlugin by name, but the close
 * button only dismisses it.
 */
package com.ixnetec.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class WebViewDialog extends Dialog {
	
	/**
	 * Root of the dialog. Its children are webViewContainer and then loadingContainer, so the
	 * overlay covers the page while it is visible.
	 */
	private FrameLayout content;
	private WebView webView;
	private Button closeBtn;
	/**
	 * Key passed to WebViewPlugin.removeDialog by close().
	 */
	private String name;
	
	private LinearLayout loadingContainer;
	private LinearLayout webViewContainer;
	private TextView loadingTextView;
	/**
	 * These defaults style the views built in the constructor. The setters below overwrite them,
	 * and show() applies them again.
	 */
	private String closeButtonText = "关闭";
	private int closeButtonColor = 0xFF000000;	
	private int closeButtonTextColor = 0xFFFFFFFF;	
	private int backgroundColor = 0xFF000000;
	private String loadingText = "正在加载...";
	private int loadingTextColor = 0xFFFFFFFF;	
	
	/**
	 * The setters do not touch the views, so values set after one show() appear only at the next
	 * show() call.
	 */
	@Override
	public void show() {
		content.setBackgroundColor(backgroundColor);
		webViewContainer.setBackgroundColor(backgroundColor);
		closeBtn.setBackgroundColor(closeButtonColor);
		closeBtn.setTextColor(closeButtonTextColor);
		closeBtn.setText(closeButtonText);
		loadingTextView.setTextColor(loadingTextColor);
		loadingTextView.setText(loadingText);
		super.show();
	}
	
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}
	
	public void setCloseButtonColor(int color) {
		closeButtonColor = color;
	}
	
	public void setCloseButtonTextColor(int color) {
		closeButtonTextColor = color;
	}
	
	public void setLoadingTextColor(int color) {
		loadingTextColor = color;
	}
	
	public void setCloseButtonText(String txt) {
		closeButtonText = txt;
	}
	
	public void setLoadingText(String txt) {
		loadingText = txt;
	}
	
	public WebViewDialog(Context context, String name) {
		// A full-screen theme with no action bar; setBounds can later shrink and move the window.
		super(context, android.R.style.Theme_Holo_NoActionBar_Fullscreen);
		this.name = name;
		getWindow();
		// Back cannot dismiss the dialog, so only the close button or close() ends it.
		setCancelable(false);
		// createContent must run first because the other two builders add their views into
		// content. Calling createWebView before createLoading puts the overlay above the page.
		createContent();
		createWebView();
		createLoading();
		addContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
	}
	
	private void createContent() {
		content = new FrameLayout(getContext());
		content.setVisibility(View.VISIBLE);
		content.setBackgroundColor(backgroundColor);
	}
	
	private void createLoading() {
		loadingContainer = new LinearLayout(getContext());
		loadingContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		loadingContainer.setLayoutParams(lp);
		
		loadingTextView = new TextView(getContext());
		loadingTextView.setTextColor(loadingTextColor);
		loadingTextView.setText(loadingText);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loadingTextView.setLayoutParams(lp);
		loadingTextView.setGravity(Gravity.CENTER);
		
		loadingContainer.addView(loadingTextView);
		content.addView(loadingContainer);
	}
	
	private void createWebView() {
		webViewContainer = new LinearLayout(getContext());
		webViewContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webViewContainer.setLayoutParams(lp);
		
		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		// The page fills the width and takes its content height below the close button.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(lp);				
		WebViewClient client = new WebViewClient() {
			@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web and javascript URLs load in this view with the overlay shown. Any other
				// scheme is passed to Unity's ScryerEventReceiver.webEvent, and the page stays.
				if(url.startsWith("http:") || url.startsWith("https:") || url.startsWith("javascript:")) {
					// The overlay stays up until onPageFinished hides it for this navigation.
					loadingContainer.setVisibility(View.VISIBLE);
					view.loadUrl(url);
					return true;
				} else {
					UnityPlayer.UnitySendMessage("ScryerEventReceiver", "webEvent", url);
					return true;
				}
            }
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// This runs for every finished page, including pages started by loadURL, which is
				// why the overlay is hidden after the first load.
				loadingContainer.setVisibility(View.INVISIBLE);
			}
		};
		webView.setWebViewClient(client);
		
		
		
		WebChromeClient chromeClient = new WebChromeClient(){ 
            @Override 
            public boolean onJsAlert(WebView view, String url, String message, final JsResult  result) { 
                return super.onJsAlert(view, url, message, result); 
            } 
        };
		webView.setWebChromeClient(chromeClient);
		
		webView.setVisibility(View.VISIBLE);
		webView.setBackgroundColor(backgroundColor);
		
		closeBtn = new Button(getContext());
		closeBtn.setText(closeButtonText);	
		closeBtn.setTextColor(closeButtonTextColor);
		closeBtn.setBackgroundColor(closeButtonColor);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Puts the button at the right edge, above the page, in the vertical container.
		lp.gravity = Gravity.RIGHT;
		closeBtn.setLayoutParams(lp);	
		
		closeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View source) {
				// This only dismisses the dialog, so the WebViewPlugin entry that close() removes
				// stays in place.
				WebViewDialog.this.dismiss();
			}
		});
		
		webViewContainer.addView(closeBtn);
		webViewContainer.addView(webView);
		content.addView(webViewContainer);
	}
	
	
	/**
	 * Sets the window size and places its top-left corner at (x, y). For example, setBounds(0,
	 * 100, 800, 600) gives an 800x600 window starting 100 pixels from the top.
	 */
	public void setBounds(int x, int y, int width, int height) {
		Window window = getWindow();
		window.setLayout(width, height);	
		
		WindowManager.LayoutParams layoutParam = window.getAttributes(); 						
		layoutParam.gravity = Gravity.LEFT|Gravity.TOP;
		layoutParam.x = x; 
		layoutParam.y = y;				
		window.setAttributes(layoutParam);
	}
	
	/**
	 * A direct load bypasses shouldOverrideUrlLoading, so the overlay is not made visible again
	 * here. It shows on the first load only because it starts out visible.
	 */
	public void loadURL(String url) {
		webView.loadUrl(url);
		
	}
	
	public void close() {
		dismiss();
		WebViewPlugin.removeDialog(name);
	}
	
}
