// Stand-in for Google Play services' GooglePlayServicesUtil (the real SDK cannot be had here): an error dialog that tells the user what a connection error code means.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        String message;
        if (errorCode == ConnectionResult.SIGN_IN_FAILED) {
            message = "Google sign-in failed: no account was chosen.";
        } else if (errorCode == ConnectionResult.SIGN_IN_REQUIRED) {
            message = "Google sign-in is required.";
        } else {
            message = "Google Play services error " + errorCode + ".";
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
