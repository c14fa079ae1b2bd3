/*
 * Schedules local notifications from a JSON string and posts them when the alarm fires.
 * pushLocalNotification packs the message, ID and target Activity name into a broadcast Intent and
 * sets a wakeup alarm Time seconds ahead. AlarmReceiver later reads those extras back to build the
 * notification.
 */
package com.talvilin.crystal.pushNotification;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.talvilin.crystal.utils.TalviLinUtils;
import com.talvilin.google.masterasnov.TalviLinActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地通知：Time秒后显示Message，点击打开ActivityName；同一ID的通知相互替换
 */
public class TalviLinLocalNotification {

	private static TalviLinLocalNotification instance = null;

	public static TalviLinLocalNotification getInstance() {
		if (instance == null) {
			instance = new TalviLinLocalNotification();
		}
		return instance;
	}

	/**
	 * @param content {'Time':'时间 秒为单位','Message':'消息内容','ID':'通知标签','ActivityName':'通知类名','UserID':'用户id','ServerID':'区服ID'}
	 */
	public void pushLocalNotification(String content) {
		Context context = TalviLinActivity.getInstance();
		try {
			// Time, Message, ID and ActivityName are required. A missing key or bad JSON throws
			// JSONException, which is caught below, so nothing is scheduled. UserID and ServerID
			// are not read.
			JSONObject json = new JSONObject(content);
			String id = json.getString("ID");
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.putExtra("Message", json.getString("Message"));
			intent.putExtra("ID", id);
			// Extras play no part in PendingIntent matching, so the request code made from the
			// ID's hash is what keeps the alarms of different IDs apart.
			intent.putExtra("ActivityName", json.getString("ActivityName"));
			// One alarm per ID: a later notification with the same ID replaces the pending one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; a Time of 3600 sets
			// the trigger 3,600,000 ms after now.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + json.getLong("Time") * 1000, pendingIntent);
			TalviLinUtils.getInstance().printf("pushLocalNotification(content) content=" + content);
		} catch (JSONException | NullPointerException e) {
			TalviLinUtils.getInstance().DebugErrorLog("pushLocalNotification(content) content is error: " + content);
		}
	}

	/**
	 * Posts the notification when its alarm goes off.
	 */
	public static class AlarmReceiver extends BroadcastReceiver {
		/**
		 * Static nested, so the system can create the receiver without an outer instance when the
		 * alarm fires.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent open = new Intent().setClassName(context, intent.getStringExtra("ActivityName"));
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
			// Resources are looked up by name; getIdentifier returns 0 when app_name or app_icon
			// is missing, and getString then fails.
			int appName_id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
			int appIcon_id = context.getResources().getIdentifier("app_icon", "drawable", context.getPackageName());
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setAutoCancel(true)
					.setContentTitle(context.getResources().getString(appName_id))
					.setContentText(intent.getStringExtra("Message"))
					.setWhen(System.currentTimeMillis())
					.setSmallIcon(appIcon_id)
					.setContentIntent(contentIntent);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The ID is the notification tag, with a fixed id of 0; the tag and id together
			// identify a notification on screen.
			notificationManager.notify(intent.getStringExtra("ID"), 0, builder.build());
		}
	}
}
