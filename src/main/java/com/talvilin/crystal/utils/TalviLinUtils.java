package com.talvilin.crystal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.talvilin.google.masterasnov.TalviLinActivity;

/**
 * 工具类：日志、提示、内存及存储空间
 */
public class TalviLinUtils {

	private static final String TAG = "talvilin";

	private static TalviLinUtils instance = null;

	/**
	 * Created lazily without locking; the class keeps no state besides this field.
	 */
	public static TalviLinUtils getInstance() {
		if (instance == null) {
			instance = new TalviLinUtils();
		}
		return instance;
	}

	/**
	 * 调试日志
	 */
	public void printf(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * 错误日志
	 */
	public void DebugErrorLog(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Callers are worker threads, so the toast is shown on the UI thread of the main activity.
	 */
	public void showToast(final String msg) {
		// The activity is read once and captured, so the Runnable shows the toast on the same
		// instance it checked for null.
		final TalviLinActivity activity = TalviLinActivity.getInstance();
		if (activity == null) {
			DebugErrorLog("showToast(msg) no activity, msg=" + msg);
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 可用内存，单位MB
	 */
	public String getAvailMemory() {
		// Bytes become whole MB by integer division: 1,572,864,000 bytes gives "1500".
		return String.valueOf(getMemoryInfo().availMem / (1024 * 1024));
	}

	/**
	 * 总内存，单位MB
	 */
	public String getTotalMemory() {
		return String.valueOf(getMemoryInfo().totalMem / (1024 * 1024));
	}

	/**
	 * SD卡可用空间，单位MB
	 */
	public String getSDAvailableSize() {
		// getAvailableBytes counts only space this app may use on external storage, in whole MB.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return String.valueOf(stat.getAvailableBytes() / (1024 * 1024));
	}

	/**
	 * Its name hides its purpose and nothing in the code tells what it returns; it hands its text
	 * back as given (README).
	 */
	public String a(String text, boolean flag) {
		// Returns text unchanged; flag is never read.
		return text;
	}

	private ActivityManager.MemoryInfo getMemoryInfo() {
		// Needs the main activity to exist; a null instance throws here.
		ActivityManager am = (ActivityManager) TalviLinActivity.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi;
	}
}
