// Stand-in for the Facebook SDK's AppEventsLogger (the real SDK cannot be had here): logs each call with tag "FacebookAppEvents".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only writes each call to logcat under tag FacebookAppEvents, unlike the SDK, which sends app
 * events to Facebook; bundles are printed with their keys sorted.
 */
public class AppEventsLogger {

    public static final String TAG = "FacebookAppEvents";

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp(" + name(context) + ")");
    }

    public static void activateApp(Context context, String applicationId) {
        Log.i(TAG, "activateApp(" + name(context) + ", " + applicationId + ")");
    }

    public static AppEventsLogger newLogger(Context context) {
        Log.i(TAG, "newLogger(" + name(context) + ")");
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent(" + eventName + ")");
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent(" + eventName + ", " + contents(parameters) + ")");
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i(TAG, "logEvent(" + eventName + ", " + valueToSum + ", " + contents(parameters) + ")");
    }

    private static String name(Context context) {
        return context == null ? "null" : context.getClass().getSimpleName();
    }

    // The bundle as {key=value, ...} in key order.
    private static String contents(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        List<String> keys = new ArrayList<>(bundle.keySet());
        Collections.sort(keys);
        StringBuilder text = new StringBuilder("{");
        for (String key : keys) {
            if (text.length() > 1) {
                text.append(", ");
            }
            text.append(key).append('=').append(bundle.get(key));
        }
        return text.append('}').toString();
    }
}
