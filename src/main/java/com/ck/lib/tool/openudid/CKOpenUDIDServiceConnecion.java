/*
 * Keeps one device id per app install. sync reads it from private shared preferences, or creates
 * and saves a new one, then caches it in a static field. getOpenUDID returns that field and
 * isInitialized tests it, giving null and false until sync has run.
 */
package com.ck.lib.tool.openudid;

import android.content.Context;
import android.content.SharedPreferences;

import com.ck.lib.tool.ChuckLogMgr;

import java.util.UUID;

/**
 * @ClassName: CKOpenUDIDServiceConnecion
 * @Description: 设备的OpenUDID，存于"openudid_prefs"的"openudid"，即CKOpenUDIDService提供给其他应用的值
 */
public class CKOpenUDIDServiceConnecion {

	private static String _m_sOpenUDID = null;

	/**
	 * 读取已保存的OpenUDID，没有时生成一个并保存；CK库初始化时调用
	 */
	public static void sync(Context _context) {
		SharedPreferences preferences = _context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		String openUDID = preferences.getString("openudid", null);
		if (openUDID == null || openUDID.isEmpty()) {
			// A random UUID with its four dashes removed leaves 32 hex characters.
			openUDID = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString("openudid", openUDID).commit();
		}
		_m_sOpenUDID = openUDID;
		ChuckLogMgr.getInstance().log("OpenUDID：", openUDID);
	}

	public static boolean isInitialized() {
		return _m_sOpenUDID != null;
	}

	public static String getOpenUDID() {
		return _m_sOpenUDID;
	}
}
