// Stand-in for the GCM client library's GCMBaseIntentService (the real library cannot be had here): a Service that dispatches push intents to the subclass's callbacks, on the thread that delivers the start command.
package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Each start command is handled inline and then stopped by its startId, where the real library's
 * IntentService hands it to a worker thread; no wake lock is held.
 */
public abstract class GCMBaseIntentService extends Service {

    private static final String TAG = "GCMBaseIntentService";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final String[] senderIds;

    protected GCMBaseIntentService(String... senderIds) {
        this.senderIds = senderIds;
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    /** A RECEIVE intent with message_type "deleted_messages": the server dropped total_deleted messages. */
    protected void onDeletedMessages(Context context, int total) {
    }

    /** Registration error SERVICE_NOT_AVAILABLE: true retries the registration, false reports onError. */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null) {
                handleIntent(intent);
            }
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "handleIntent(" + action + ", " + intent.getExtras() + ")");
        if (ACTION_RECEIVE.equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                int total = 0;
                try {
                    total = Integer.parseInt(String.valueOf(intent.getStringExtra("total_deleted")));
                } catch (NumberFormatException e) {
                    Log.w(TAG, "bad total_deleted: " + intent.getStringExtra("total_deleted"));
                }
                onDeletedMessages(this, total);
            } else {
                onMessage(this, intent);
            }
        } else if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
            String regId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            if (regId != null) {
                GCMRegistrar.storeRegistrationId(this, regId);
                onRegistered(this, regId);
            } else if (intent.getStringExtra("unregistered") != null) {
                onUnregistered(this, GCMRegistrar.clearRegistrationId(this));
            } else if (error != null) {
                if ("SERVICE_NOT_AVAILABLE".equals(error) && onRecoverableError(this, error)) {
                    // This re-registers at once, while the real library schedules the retry later
                    // with a growing back-off.
                    GCMRegistrar.register(this, senderIds);
                } else {
                    onError(this, error);
                }
            }
        }
    }
}
