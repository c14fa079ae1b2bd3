/*
 * Shows a URL in a WebView, with the layout and view IDs looked up by name in the main activity's
 * package. The URL comes from the URL extra, JavaScript is enabled and links open inside the view.
 * CKOpenURLMgr's enter-web flag is set true after setup and false in onDestroy, so other code can
 * ask whether this screen is open.
 */
package com.ck.lib.tool.openurl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ck.lib.main.CKMain;
import com.ck.lib.tool.CKAppInfoMgr;
import com.ck.lib.tool.ChuckLogMgr;

/**
 * 用webView的方法打开一个网址
 * 
 * @ClassName: CKOpenURLByWebView
 * @Description: 用webView的方法打开一个网址
 */
public class CKOpenURLByWebView extends Activity {

	private WebView			myWebView	= null;
	/**
	 * Kept as is when the intent carries no URL extra.
	 */
	private String loadURL = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without a main activity no layout is set and the web view stays null; back then just
		// finishes.
		if (null == CKMain.getInstance().getMainActivity()) {
			
			ChuckLogMgr.getInstance().logError("调用CKOpenURLByWebView onCreate接口失败，null == CKMain.getInstance ().getMainActivity ()");
			return;
			}
		// Both IDs are resolved against the main activity's package, so the layout and the view
		// named webView must exist there.
		String packageName = CKAppInfoMgr.getInstance().getAppPackageName(CKMain.getInstance().getMainActivity());
		int webLayoutID = CKMain.getInstance().getMainActivity().getResources().getIdentifier("ck_openurl_webview", "layout", packageName);
		this.setContentView(webLayoutID);
		int webViewID = CKMain.getInstance().getMainActivity().getResources().getIdentifier("webView", "id", packageName);
		myWebView = (WebView) findViewById(webViewID);

		// 读取openURLByWebView传入的网址
		String url = getIntent().getStringExtra("URL");
		if (url != null) {
			loadURL = url;
		}
		myWebView.loadUrl(loadURL);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new MyWebViewClient());
		// This returns the same settings object as webSettings; wide view port with initial scale
		// 50 shows the page zoomed out.
		WebSettings ws = myWebView.getSettings();
		// 网页内容的宽度是否可大于WebView控件的宽度
		ws.setUseWideViewPort(true);
		// 缩放比例 50
		myWebView.setInitialScale(50);
		
		CKOpenURLMgr.getInstance().setIsEnterWeb(true);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CKOpenURLMgr.getInstance().setIsEnterWeb(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both back branches finish the activity, so back never steps through web history. Other
		// keys go to the default handling, and the method returns false in every case.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && null != myWebView && myWebView.canGoBack())
			finish();
		else if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		else
			super.onKeyDown(keyCode, event);
		return false;
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the link itself and returns true, so the view does not load it a second time.
			view.loadUrl(url);
			return true;
		}
	}
}
