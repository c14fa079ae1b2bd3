// Stand-in for Google+ Plus (the real SDK cannot be had here): the Plus API and scopes, the signed-in account's Person, and clearing/revoking the remembered account.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

    private static final String TAG = "GooglePlus";
    // Same preferences as GoogleApiClient uses for the signed-in account.
    private static final String PREFS = "google_stub";
    private static final String KEY_DEFAULT_ACCOUNT = "default_account";

    public static final Api<PlusOptions> API = new Api<>("Plus.API");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    private static SharedPreferences prefs(GoogleApiClient client) {
        return client.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static final class PlusOptions {

        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            private Builder() {
            }

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final class People {

        private People() {
        }

        /** The connected client's account as a Person; null when not connected. */
        public Person getCurrentPerson(GoogleApiClient client) {
            if (!client.isConnected()) {
                return null;
            }
            String account = prefs(client).getString(KEY_DEFAULT_ACCOUNT, null);
            if (account == null) {
                return null;
            }
            // The id is built here from the stored account name, unlike the real Google+ API,
            // where a person's id is a numeric profile id.
            String id = "gplus_" + account;
            int at = account.indexOf('@');
            String displayName = at > 0 ? account.substring(0, at) : account;
            return new Person() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public String toString() {
                    return "Person{id=" + id + ", displayName=" + displayName + ", account=" + account + "}";
                }
            };
        }
    }

    public static final class Account {

        private Account() {
        }

        /** Forgets the signed-in account: the next connect needs the sign-in screen again. */
        public void clearDefaultAccount(GoogleApiClient client) {
            Log.i(TAG, "clearDefaultAccount()");
            prefs(client).edit().remove(KEY_DEFAULT_ACCOUNT).apply();
        }

        /** Forgets the account and disconnects; the result is success (0). */
        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            Log.i(TAG, "revokeAccessAndDisconnect()");
            prefs(client).edit().remove(KEY_DEFAULT_ACCOUNT).apply();
            client.disconnect();
            Status status = new Status(0);
            // This stub always reports success at once without contacting any server, whereas the
            // real call revokes the app's access on Google's servers and can fail.
            return callback -> callback.onResult(status);
        }
    }
}
