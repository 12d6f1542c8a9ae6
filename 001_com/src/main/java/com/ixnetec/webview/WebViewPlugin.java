package com.ixnetec.webview;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's web view dialogs by name; a dialog removes itself when it closes.
 */
public class WebViewPlugin {
	static final Map<String, WebViewDialog> dialogs = new HashMap<String, WebViewDialog>();

	/** Opens url in the dialog of that name, making the dialog on first use. */
	public static WebViewDialog open(final Activity activity, String name, String url) {
		WebViewDialog dialog = dialogs.get(name);
		if (dialog == null) {
			dialog = new WebViewDialog(activity, name);
			dialogs.put(name, dialog);
		}
		dialog.show();
		dialog.loadURL(url);
		return dialog;
	}

	public static void removeDialog(String name) {
		dialogs.remove(name);
	}
}
