/*
 * Binder service that answers every transaction the same way, ignoring the code. It echoes the
 * first int read from the request, then writes the "openudid" string kept in this app's private
 * "openudid_prefs" preferences, or null when none is stored.
 */
package com.talvilin.crystal.utils;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public class TalviLinOpenUDIDService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return new Binder() {
			@Override
			public boolean onTransact(int code, Parcel data, Parcel reply,
					int flags) {
				SharedPreferences preferences = getSharedPreferences(
						"openudid_prefs", MODE_PRIVATE);
				reply.writeInt(data.readInt());
				reply.writeString(preferences.getString("openudid", null));
				return true;
			}
		};
	}
}
