package com.talvilin.google.masterasnov;

import android.app.Application;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.talvilin.crystal.configuration.TalvilinGoogleConfig;
import com.talvilin.crystal.utils.TalvilinStatistical;

/**
 * 游戏的Application：初始化统计，注册推送
 */
public class MyApplication extends Application {

	/**
	 * The game's Google Analytics tracking id; a placeholder until the game's own is set.
	 */
	private static final String Analytics_Tracking_ID = "UA-000000-0";

	private static Tracker tracker = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs once per process, before any activity starts.
		TalvilinStatistical.getInstance().applicationOncreate(this);
		// The tracker is built here once, so tracker() returns null only before onCreate has run.
		tracker = GoogleAnalytics.getInstance(this).newTracker(Analytics_Tracking_ID);
		// The push service answers through GCMIntentService.onRegistered, which stores the RegId.
		GCMRegistrar.register(this, TalvilinGoogleConfig.Sender_ID);
	}

	/**
	 * Google Analytics的Tracker
	 */
	public static Tracker tracker() {
		return tracker;
	}
}
