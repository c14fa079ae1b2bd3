/*
 * Answers every transaction, whatever its code, by first echoing the int read from the request and
 * then writing the openudid value from openudid_prefs, which is null when unset.
 */
package com.ck.lib.tool.openudid;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/// This service delivers the stored OpenUDID to bound clients

public class CKOpenUDIDService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		
		return new Binder() {
			
			
			@Override
			public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				SharedPreferences preferences = getSharedPreferences("openudid_prefs", MODE_PRIVATE);
				
				reply.writeInt(data.readInt());
				reply.writeString(preferences.getString("openudid", null));
				
				return true;
			}
		};
	}	
}
