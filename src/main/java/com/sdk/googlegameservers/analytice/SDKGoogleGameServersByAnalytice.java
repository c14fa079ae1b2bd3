/*
 * Sends Google Analytics events through one tracker kept in a static field. applicationOnCreate
 * must run first with the Application: it gets the GoogleAnalytics instance, creates the tracker
 * from TRACKER_ID, and turns on advertising-id collection and automatic activity tracking. Until
 * that succeeds, analytice finds no tracker and only logs an error. After that, each call with a
 * valid category and action sends one event.
 */
package com.sdk.googlegameservers.analytice;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.log.googlegameservices.SDKLogMgrByGoogleGameServers;

public class SDKGoogleGameServersByAnalytice {
	// 静态
	private static SDKGoogleGameServersByAnalytice _m_instance = null;

	public static SDKGoogleGameServersByAnalytice getInstance() {
		if (null == _m_instance) {
			_m_instance = new SDKGoogleGameServersByAnalytice();
		}
		return _m_instance;
	}

	// 常量
	private static final String TRACKER_ID = "";// 请设置自已的ID

	// 静态
	private static Tracker tracker; // 请保持唯一，确保全局只实例化一次
	private static GoogleAnalytics analytics;

	// 方法
	public void applicationOnCreate(Application _application) {
		if (null == _application) {
			SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByAnalytice applicationOnCreate接口失败 null == _application");
			return;
		}
		// Calling applicationOnCreate again replaces both static fields and creates a fresh
		// tracker each time.
		analytics = GoogleAnalytics.getInstance(_application);
		if (null == analytics) {
			SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByAnalytice applicationOnCreate接口失败 null == analytics");
			return;
		}

		tracker = analytics.newTracker(TRACKER_ID);
		if (null == tracker) {
			SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByAnalytice applicationOnCreate接口失败 null == tracker");
			return;
		}

		tracker.enableAdvertisingIdCollection(true); // 启用广告功能
		tracker.enableAutoActivityTracking(true); // 启用自动跟踪功能，这样就不需要再每个页面launch了
	}

	public void analytice(String category, String action) {
		if (null == tracker) {
			SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByAnalytice analytice接口失败 null == tracker");
			return;
		}
		// Category and action must both be non-null and non-empty, because the event hit is built
		// from just these two values, with no label or value set.
		if (null == action || null == category || action.isEmpty() || category.isEmpty()) {
			SDKLogMgrByGoogleGameServers.getInstance()
					.logError("调用SDKGoogleGameServersByAnalytice analytice接口失败 null == action || null == category || action.isEmpty () || category.isEmpty ()");
			return;
		}
		tracker.send(new HitBuilders.EventBuilder(category, action).build());
	}
}
