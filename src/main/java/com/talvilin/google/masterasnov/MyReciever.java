/*
 * Broadcast receiver that compares each incoming intent's action with the install referrer action
 * string.
 */
package com.talvilin.google.masterasnov;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
		{
		}
	}
}
