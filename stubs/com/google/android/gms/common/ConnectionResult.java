// Stand-in for Google Play services' ConnectionResult (the real SDK cannot be had here): a failed connect's error code and, for sign-in, a sign-in screen to start for result.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {

    /** Action of the sign-in screen that startResolutionForResult starts for result. */
    public static final String SIGN_IN_ACTION = "com.google.android.gms.stub.SIGN_IN";

    /** No account is signed in yet; the result has a resolution (the sign-in screen). */
    public static final int SIGN_IN_REQUIRED = 4;
    /** The sign-in screen gave no account; the result has no resolution. */
    public static final int SIGN_IN_FAILED = 17;

    // The sign-in state lives in these preferences (GoogleApiClient and Plus read the same names).
    private static final String PREFS = "google_stub";
    private static final String KEY_SIGN_IN_PENDING = "sign_in_pending";

    private final int errorCode;
    private final Intent resolution;

    /** resolution: the sign-in screen intent, or null when nothing can resolve the error. */
    public ConnectionResult(int errorCode, Intent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /**
     * Starts the sign-in screen for result and notes that it was shown: the next connect() of
     * a client of this app takes the screen's answer (the account the stubs' settings name).
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            return;
        }
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_SIGN_IN_PENDING, true).apply();
        // This starts a plain Intent. The real class starts its PendingIntent with
        // startIntentSenderForResult.
        activity.startActivityForResult(new Intent(resolution), requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + ", hasResolution=" + hasResolution() + "}";
    }
}
