/*
 * A Robolectric test that starts the game, has it open a URL, and builds MyWebBrowserActivity from
 * the intent the game recorded. Callbacks are then driven straight through the WebView's
 * WebChromeClient: a received title must appear in titleView, and a JavaScript confirm must open a
 * dialog whose negative button cancels the JsResult. Clicking the close control must finish the
 * activity.
 */
package com.miratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;

import com.game.GameActivity;
import com.game.GameActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The in-game browser, opened as the game opens it, with a page's title and its JavaScript dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MyWebBrowserActivityTest {
    @Test
    public void opensUrlShowsTitleAnswersConfirmAndCloses() {
        GameActivity game = GameActivityTest.startGame().get();
        // Robolectric's WebView only records the URL, so nothing has to answer on port 1.
        GameActivity.openWebBrowser("http://127.0.0.1:1/news.html");
        Intent intent = Shadows.shadowOf(game).getNextStartedActivity();
        MyWebBrowserActivity browser = Robolectric.buildActivity(MyWebBrowserActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:1/news.html", Shadows.shadowOf(browser.webView).getLastLoadedUrl());

        WebChromeClient chrome = Shadows.shadowOf(browser.webView).getWebChromeClient();
        chrome.onReceivedTitle(browser.webView, "News");
        assertEquals("News", browser.titleView.getText().toString());

        // A JsResult with no receiver; Robolectric's shadow records whether it was confirmed or
        // cancelled.
        JsResult result = new JsResult(null);
        // true means the client shows its own dialog instead of leaving the confirm to the
        // WebView.
        assertTrue(chrome.onJsConfirm(browser.webView, "http://127.0.0.1:1/news.html", "sure?", result));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(result).wasCancelled());

        ((android.view.ViewGroup) ((android.view.ViewGroup) browser.webView.getParent()).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(browser.isFinishing());
    }
}
