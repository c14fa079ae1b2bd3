// Stand-in for the AppsFlyer SDK's AppsFlyerLib (the real SDK cannot be had here): logs each call with tag "AppsFlyer", sends nothing.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.i(TAG, "init(" + devKey + ")");
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking(" + (application == null ? null : application.getPackageName()) + ")");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Sorted so the logged line does not depend on the map's iteration order.
        String values = eventValues == null ? "null" : new TreeMap<>(eventValues).toString();
        Log.i(TAG, "trackEvent(" + eventName + ", " + values + ")");
    }
}
