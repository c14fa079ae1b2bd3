// Stand-in for the GCM client library's GCMRegistrar (the real library and push service cannot be had here): registration makes a registration id from the sender ids and the package, stores it, and delivers it to <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public final class GCMRegistrar {

    private static final String TAG = "GCMRegistrar";
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String PREFS = "gcm_stub";
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_SENDERS = "senderIds";
    private static final String KEY_COUNTER = "counter";
    private static final String KEY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /**
     * Registers with the push service stand-in, which answers at once by starting
     * <package>.GCMIntentService with a REGISTRATION intent: extra "registration_id"
     * ("regid-<senders>-<package>-<n>", the same while these senders stay registered), or extra
     * "error" = "INVALID_SENDER" when a sender id is blank.
     */
    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        String senders = String.join(",", senderIds);
        Log.i(TAG, "register(" + senders + ")");
        Intent answer = new Intent(ACTION_REGISTRATION);
        boolean valid = true;
        for (String sender : senderIds) {
            if (sender == null || sender.trim().isEmpty()) {
                valid = false;
            }
        }
        if (valid) {
            answer.putExtra("registration_id", makeRegistrationId(context, senders));
        } else {
            answer.putExtra("error", "INVALID_SENDER");
        }
        String packageName = context.getPackageName();
        answer.setComponent(new ComponentName(packageName, packageName + ".GCMIntentService"));
        // This starts the service directly. With the library, the answer arrives as a broadcast
        // that its GCMBroadcastReceiver hands to the service.
        context.startService(answer);
    }

    /** Whether the app told (setRegisteredOnServer) that its own server has the registration id. */
    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(KEY_ON_SERVER, false);
    }

    private static synchronized String makeRegistrationId(Context context, String senders) {
        SharedPreferences prefs = prefs(context);
        String regId = prefs.getString(KEY_REG_ID, null);
        if (regId != null && senders.equals(prefs.getString(KEY_SENDERS, null))) {
            return regId;
        }
        int n = prefs.getInt(KEY_COUNTER, 0) + 1;
        regId = "regid-" + senders + "-" + context.getPackageName() + "-" + n;
        prefs.edit().putInt(KEY_COUNTER, n).putString(KEY_SENDERS, senders).putString(KEY_REG_ID, regId).apply();
        return regId;
    }

    static void storeRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(KEY_REG_ID, regId).apply();
    }

    /** Forgets the registration id (and the server flag); returns the old id, or "" when none. */
    static String clearRegistrationId(Context context) {
        SharedPreferences prefs = prefs(context);
        String old = prefs.getString(KEY_REG_ID, "");
        prefs.edit().remove(KEY_REG_ID).remove(KEY_SENDERS).remove(KEY_ON_SERVER).apply();
        return old;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
