// Stand-in for the Play Store app's billing service (the real Play Store cannot be had here):
// binding to it gives the shared PlayStoreStandIn binder.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PlayStoreService extends Service {
    /** Action of the intent the app binds with. */
    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /** Package the app's bind intent names. */
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    @Override
    public IBinder onBind(Intent intent) {
        return PlayStoreStandIn.getInstance(this);
    }
}
