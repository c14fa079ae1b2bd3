// Stand-in for Google Play services' GoogleApiClient (the real SDK cannot be had here): signs in the account the stubs' settings name ("stubs.google.account") after the sign-in screen, and remembers it for later connects.
package com.google.android.gms.common.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private static final String TAG = "GoogleApiClient";
    // Same preferences as ConnectionResult and Plus use.
    private static final String PREFS = "google_stub";
    private static final String KEY_SIGN_IN_PENDING = "sign_in_pending";
    private static final String KEY_DEFAULT_ACCOUNT = "default_account";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private final List<String> apis = new ArrayList<>();
        private final List<String> scopes = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api<?> api) {
            apis.add(String.valueOf(api));
            return this;
        }

        /**
         * The options are ignored here. The real client passes them to the API it adds.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(String.valueOf(api));
            return this;
        }

        public Builder addScope(Scope scope) {
            scopes.add(String.valueOf(scope));
            return this;
        }

        public GoogleApiClient build() {
            Log.i(TAG, "build(apis=" + apis + ", scopes=" + scopes + ")");
            return new GoogleApiClient(context, callbacks, failedListeners);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks,
            List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    /** The context the client was built with (Plus reads the signed-in account through it). */
    public Context getContext() {
        return context;
    }

    /**
     * Connects. The outcome is delivered on the main thread (at once when called there):
     * - the sign-in screen was shown since the last connect: it signed in the account named by
     *   the system property "stubs.google.account" (onConnected), or, when that is unset or
     *   empty, fails with SIGN_IN_FAILED and no resolution;
     * - else an account signed in before (and not cleared) connects (onConnected);
     * - else it fails with SIGN_IN_REQUIRED whose resolution is the sign-in screen.
     */
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            finishConnect();
        } else {
            new Handler(Looper.getMainLooper()).post(this::finishConnect);
        }
    }

    private void finishConnect() {
        if (!connecting) {
            return; // disconnected before the posted connect ran
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String account = null;
        ConnectionResult failure = null;
        if (prefs.getBoolean(KEY_SIGN_IN_PENDING, false)) {
            String chosen = System.getProperty("stubs.google.account");
            if (chosen != null && !chosen.isEmpty()) {
                account = chosen;
                prefs.edit().putBoolean(KEY_SIGN_IN_PENDING, false)
                        .putString(KEY_DEFAULT_ACCOUNT, chosen).apply();
            } else {
                prefs.edit().putBoolean(KEY_SIGN_IN_PENDING, false).apply();
                failure = new ConnectionResult(ConnectionResult.SIGN_IN_FAILED, null);
            }
        } else {
            account = prefs.getString(KEY_DEFAULT_ACCOUNT, null);
            if (account == null) {
                failure = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                        new Intent(ConnectionResult.SIGN_IN_ACTION));
            }
        }
        connecting = false;
        if (failure == null) {
            connected = true;
            Log.i(TAG, "connect(): connected as " + account);
            for (ConnectionCallbacks callback : new ArrayList<>(callbacks)) {
                callback.onConnected(null);
            }
        } else {
            Log.i(TAG, "connect(): failed " + failure);
            for (OnConnectionFailedListener listener : new ArrayList<>(failedListeners)) {
                listener.onConnectionFailed(failure);
            }
        }
    }

    public void disconnect() {
        connecting = false;
        connected = false;
        Log.i(TAG, "disconnect()");
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
