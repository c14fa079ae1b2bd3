// Stand-in for Google Analytics' Tracker (the real SDK cannot be had here): logs each hit it is sent (tag "GoogleAnalytics") with its tracking id; auto activity tracking sends a screen view per started activity.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Nothing leaves the device: send only writes the hit to the log, while the real Tracker
 * dispatches hits to Google Analytics.
 */
public class Tracker {

    private final Context appContext;
    private final String trackingId;
    private boolean advertisingIdCollection;
    private Application.ActivityLifecycleCallbacks activityTracking;

    Tracker(Context appContext, String trackingId) {
        this.appContext = appContext;
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i(GoogleAnalytics.TAG, "enableAdvertisingIdCollection(" + enabled + ")");
        advertisingIdCollection = enabled;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        Log.i(GoogleAnalytics.TAG, "enableAutoActivityTracking(" + enabled + ")");
        if (!(appContext instanceof Application)) {
            return;
        }
        Application application = (Application) appContext;
        if (enabled && activityTracking == null) {
            activityTracking = new ScreenViewTracking();
            application.registerActivityLifecycleCallbacks(activityTracking);
        } else if (!enabled && activityTracking != null) {
            application.unregisterActivityLifecycleCallbacks(activityTracking);
            activityTracking = null;
        }
    }

    /** Sends (logs) the hit: the given parameters plus &tid (and &ate=1 with advertising id collection). */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>();
        hit.put("&tid", trackingId);
        if (advertisingIdCollection) {
            hit.put("&ate", "1");
        }
        hit.putAll(params);
        Log.i(GoogleAnalytics.TAG, "send(" + hit + ")");
    }

    private final class ScreenViewTracking implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            Map<String, String> hit = new LinkedHashMap<>();
            hit.put("&t", "screenview");
            hit.put("&cd", activity.getClass().getName());
            send(hit);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
