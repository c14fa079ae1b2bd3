/*
 * Receives cloud push messages for the sender ID from TalvilinGoogleConfig and shows the "msg"
 * extra as a notification. The notification is titled with the app_name string, uses the app_icon
 * drawable, and opens TalviLinActivity when tapped. The registration ID is kept as the "RegId"
 * system property. It is cleared on unregistration only if the library reports that the app is
 * registered on the server. Errors and deleted-message events are ignored.
 */
package com.talvilin.google.masterasnov;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.talvilin.crystal.configuration.TalvilinGoogleConfig;

public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Read when the class is initialized and passed to the base class by the constructor.
	 */
	public static String Game_Google_SenderID = TalvilinGoogleConfig.Sender_ID;

	public GCMIntentService() {
		super(Game_Google_SenderID);
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMessage(Context context, Intent intent) {
		String msg = "";
		try {
			// A null action throws inside the try block; the exception is caught and msg stays "",
			// so no notification is shown.
			if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
				msg = intent.getStringExtra("msg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// getStringExtra gives null when the extra is absent; that case also returns here.
		if(msg == null || msg.isEmpty()) {
			return;
		}
		
		    int appName_id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
	        int appIcon_id = context.getResources().getIdentifier("app_icon", "drawable",context.getPackageName());
	        Bitmap notificationLargeIconBitmap = BitmapFactory.decodeResource(context.getResources(), appIcon_id);
	        long whenTime = System.currentTimeMillis();

	        // The ID is fixed, so each new message replaces the previous notification instead of
	        // adding another one.
	        int NOTIFICATION_ID = 1000;

	        Intent notificationIntent = new Intent(context, TalviLinActivity.class);
	        // CLEAR_TOP with SINGLE_TOP reuses an existing TalviLinActivity instead of starting a
	        // second one.
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

	        // Request code 0 with no flags, so every message reuses the same PendingIntent.
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0); 
	        
	        // setAutoCancel removes the notification when it is tapped.
	        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setAutoCancel(true)
	        		.setContentTitle(context.getResources().getString(appName_id))
	        		.setContentText(msg)
	        		.setWhen(whenTime)
	        		.setSmallIcon(appIcon_id)
	        		.setLargeIcon(notificationLargeIconBitmap)
	        		.setContentIntent(contentIntent);
	        	
	        // Defaults add vibration only; the sound is set separately to the default notification
	        // ringtone.
	        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
	        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

	        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// System properties belong to this process only, so the ID is lost when the process ends.
		System.setProperty("RegId", registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			System.clearProperty("RegId");
		}
	}
}
