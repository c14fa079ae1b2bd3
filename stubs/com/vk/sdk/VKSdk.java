// Stand-in for the VK SDK's VKSdk (the real SDK cannot be had here): sign-in opens a screen for result and signs in the account named by the system property "stubs.vk.account".
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vk.sdk.api.VKError;

public class VKSdk {
    /** Intent action of the sign-in screen that login starts for result. */
    public static final String SIGN_IN_ACTION = "com.vk.sdk.stub.SIGN_IN";
    /** Request code of that screen; onActivityResult handles only this code. */
    public static final int SIGN_IN_REQUEST_CODE = 0x564B;
    /** Intent extra holding the requested scopes (String[]). */
    public static final String EXTRA_SCOPE = "com.vk.sdk.stub.SCOPE";
    /** System property naming the account that a confirmed sign-in signs in. */
    public static final String ACCOUNT_PROPERTY = "stubs.vk.account";

    private static final String TAG = "VKSdk";

    private static Context appContext;
    private static VKAccessToken currentToken;

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Log.i(TAG, "initialize(" + appContext.getPackageName() + ")");
    }

    public static void login(Activity activity, String... scope) {
        synchronized (VKSdk.class) {
            if (appContext == null) {
                throw new IllegalStateException("VKSdk.initialize was not called before login");
            }
        }
        Intent intent = new Intent(SIGN_IN_ACTION);
        intent.putExtra(EXTRA_SCOPE, scope);
        activity.startActivityForResult(intent, SIGN_IN_REQUEST_CODE);
    }

    public static synchronized void logout() {
        Log.i(TAG, "logout(" + (currentToken == null ? "" : currentToken.userId) + ")");
        currentToken = null;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data,
            VKCallback<VKAccessToken> callback) {
        if (requestCode != SIGN_IN_REQUEST_CODE) {
            return false;
        }
        // Unlike the real SDK, the account comes from this system property, and the result data is
        // ignored.
        String account = System.getProperty(ACCOUNT_PROPERTY);
        if (resultCode == Activity.RESULT_OK && account != null && !account.isEmpty()) {
            VKAccessToken token = new VKAccessToken("vk_" + account,
                    "vktoken_" + Integer.toHexString(account.hashCode()) + "_" + account);
            synchronized (VKSdk.class) {
                currentToken = token;
            }
            if (callback != null) {
                callback.onResult(token);
            }
        } else if (callback != null) {
            callback.onError(new VKError(VKError.VK_CANCELED));
        }
        return true;
    }
}
