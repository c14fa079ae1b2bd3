// Stand-in for Unity's UnityPlayer (the Unity engine cannot be had here): an empty view; UnitySendMessage logs with tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "Unity";

    private final Bundle settings = new Bundle();

    public UnityPlayer(Context context) {
        super(context);
    }

    /** The player's settings; empty here, so every lookup gives the caller's default. */
    public Bundle getSettings() {
        return settings;
    }

    public View getView() {
        return this;
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged(" + newConfig + ")");
    }

    /**
     * This only logs; Unity calls the named method on that GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage(" + gameObject + ", " + method + ", " + message + ")");
    }
}
