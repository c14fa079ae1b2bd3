// Stand-in for the Facebook SDK's LoginManager (the real SDK cannot be had here): starts a sign-in screen for result and, on RESULT_OK, signs in the account named by the stubs.facebook.account property.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    // Action of the sign-in screen that login starts for result.
    public static final String SIGN_IN_ACTION = "com.facebook.stub.SIGN_IN";

    // Request code of the sign-in screen.
    public static final int REQUEST_CODE = 0xface;

    // The account that a confirmed sign-in signs in; none (cancel) when unset or empty.
    public static final String ACCOUNT_PROPERTY = "stubs.facebook.account";

    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> finishLogIn(resultCode, callback));
    }

    /**
     * The permissions are ignored here; the SDK asks the user for them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(SIGN_IN_ACTION), REQUEST_CODE);
    }

    /**
     * Only the token is cleared here; the SDK also clears the current Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void finishLogIn(int resultCode, FacebookCallback<LoginResult> callback) {
        String account = System.getProperty(ACCOUNT_PROPERTY);
        if (resultCode != Activity.RESULT_OK || account == null || account.trim().isEmpty()) {
            callback.onCancel();
            return;
        }
        AccessToken token = new AccessToken(account.trim());
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
    }
}
