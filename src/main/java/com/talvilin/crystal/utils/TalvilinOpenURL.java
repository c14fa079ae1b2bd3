/*
 * Activity that shows the static loadURL in a WebView, whose layout and view are found by name
 * through TalviLinActivity's resources. While it exists, TalviLinConfig.Game_Is_EnterWeb is true.
 * Link navigation stays inside the view, and pages with SSL errors are cancelled. The back key
 * closes the activity instead of going back through the page history.
 */
package com.talvilin.crystal.utils;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.google.masterasnov.TalviLinActivity;

public class TalvilinOpenURL extends Activity {
	private WebView myWebView = null;
	/**
	 * Read once in onCreate, so it must be set before this activity is started.
	 */
	public static String loadURL = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int res_id = (TalviLinActivity.getInstance()).getResources()
				.getIdentifier("crystal_webview", "layout", (TalviLinActivity.getInstance())
						.getPackageName());
		setContentView(res_id);
		int web_id = (TalviLinActivity.getInstance()).getResources()
				.getIdentifier("webView", "id", (TalviLinActivity.getInstance())
						.getPackageName());
		myWebView = (WebView) findViewById(web_id);
		myWebView.loadUrl(loadURL);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new MyWebViewClient());
		WebSettings ws = myWebView.getSettings();
		ws.setUseWideViewPort(true);
		// Initial zoom of 50 percent, used together with the wide viewport.
		myWebView.setInitialScale(50);

		// Set here and cleared in onDestroy, so other code can tell that the web page is showing.
		TalviLinConfig.Game_Is_EnterWeb = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TalviLinConfig.Game_Is_EnterWeb = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both back-key branches finish the activity, whether or not the view has history. The
		// method returns false for every key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& myWebView.canGoBack()) {
			finish(); // back button
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish(); // back button
		} else {
			super.onKeyDown(keyCode, event);
		}
		return false;
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loaded here, so true keeps the view from loading it a second time.
			view.loadUrl(url);
			return true;
		}
		
		@Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // cancel() stops loading any page whose certificate fails validation.
            handler.cancel();
        }
	}
}
