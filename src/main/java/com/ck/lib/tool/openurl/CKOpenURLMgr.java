/*
 * Opens URLs either through the system's ACTION_VIEW handler or in CKOpenURLByWebView, posting
 * each start to the given activity's UI thread. It also holds the enter-web flag that
 * CKOpenURLByWebView sets and clears, which getIsEnterWeb reads.
 */
package com.ck.lib.tool.openurl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开一个webview 或者 用手机默认方式打开网址
 * @ClassName: CKOpenURLMgr 
 */
public class CKOpenURLMgr {
	
	private static CKOpenURLMgr _m_cInstance = new CKOpenURLMgr();
	public final String OpenURLActivityName   = "CKOpenURLByWebView";
	/**是否正在显示网页*/
	private boolean _m_bIsEnterWeb = false; //初始值为false

	public static CKOpenURLMgr getInstance(){
		if (_m_cInstance == null) {
			_m_cInstance = new CKOpenURLMgr();
			}
		return _m_cInstance;
		
		}
	/**
	 * @Title: openURLByDefault 
	 * @Description: 使用手机默认方式打开一个网址 
	 * @param _activity 当前的activity
	 * @param _url 网址
	 * @return void
	 */
	public void openURLByDefault(Activity _activity, String _url){
		
			final String _url1 = _url;
			final Activity _activity1 = _activity;
			_activity1.runOnUiThread(new Runnable() {
				
				public void run() {
					Uri uri = Uri.parse(_url1);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
					// If no app can handle the URI, startActivity throws, and the exception is
					// caught and printed here.
					try {
						_activity1.startActivity(intent);	
					} catch (Exception e) {
				
						e.printStackTrace();
					}
				}
			});
		
	}
	/**
	 * @return 是否正在显示网页
	 * boolean
	*/
	public boolean getIsEnterWeb(){
		return _m_bIsEnterWeb;
		}
	
	/**
	 * 设置是否正在显示网页
	 * @param _isEnter
	 * void
	*/
	public void setIsEnterWeb(boolean _isEnter){
		_m_bIsEnterWeb = _isEnter;
		}
	
	/**
	 * @Title: openURLByWebView 
	 * @Description: 使用webview方式打开一个网址
	 * @param _url 网址
	 * @return void
	 */
	public void openURLByWebView(Activity _activity,String _url){
		
		// A null activity makes the call do nothing.
		if (_activity != null) {
			final Activity _activity1 = _activity;
			final String _url1 =_url;
			_activity1.runOnUiThread(new Runnable() {

				public void run() {
					
					// The action string is only carried along, because setClass then names
					// CKOpenURLByWebView as the explicit target.
					Intent intent = new Intent(OpenURLActivityName);
					intent.putExtra("URL", _url1);
					intent.setClass(_activity1, CKOpenURLByWebView.class);
					_activity1.startActivity(intent);
				}
			});	
		}
	}

	public CKOpenURLMgr(){
		
		_m_bIsEnterWeb = false;
		}

}
