/*
 * Returns a device ID that stays the same across calls by storing it through CKLocalSaveMgr under
 * one key. With nothing stored, it asks CKOpenUDIDServiceConnecion if that reports itself
 * initialized, and otherwise builds an ID from Build fields. It then saves any non-empty result,
 * so later calls return the stored string directly.
 */
package com.ck.lib.tool.openudid;

import android.app.Activity;
import android.os.Build;

import com.ck.lib.tool.ChuckLogMgr;
import com.ck.lib.tool.localsave.CKLocalSaveMgr;

import java.util.UUID;

/**
 * @ClassName: CKOpenUDIDMgr
 * @Description: 获取UDID
 */
public class CKOpenUDIDMgr {

	
	private final String OpenUDIDKey = "CKLibOpenUDID_UDID";
	
	private static CKOpenUDIDMgr _m_cInstance = new CKOpenUDIDMgr();

	public static CKOpenUDIDMgr getInstance() {
		
		if (_m_cInstance == null) {
			_m_cInstance = new CKOpenUDIDMgr();
		}
		return _m_cInstance;
	}

	/**
	 * 获取设备ID：优先读取本地保存的值，其次OpenUDID服务，最后根据设备信息生成，并保存到本地
	 * 
	 * @Title: getUDID
	 * @param _activity 当前的activity
	 * @return String 为null时返回null
	 */
	public String getUDID(Activity _activity) {
		String m_szUDID = null ;
		if (_activity == null) {
			ChuckLogMgr.getInstance().logError("调用CKOpenUDIDMgr  getUDID接口失败，null== _activity");
			return null;
		}

		// The activity was checked above, so getInstance returns the shared store here.
		m_szUDID = CKLocalSaveMgr.getInstance(_activity).getString(OpenUDIDKey);
	
		if (m_szUDID == null) {

			if (CKOpenUDIDServiceConnecion.isInitialized()) {
				m_szUDID = CKOpenUDIDServiceConnecion.getOpenUDID();
			}
			// An empty string from the service counts as no answer and falls through to the local
			// ID.
			if (m_szUDID == null || m_szUDID.isEmpty()) {
				m_szUDID = _getUniquePsuedoID();
			
			} 
			
			// Only non-empty IDs are stored, so an empty result is computed again on the next
			// call.
			if (m_szUDID != null && !m_szUDID.isEmpty()) {

				CKLocalSaveMgr.getInstance(_activity).setValue(OpenUDIDKey, m_szUDID);
			} 
		
			}

		ChuckLogMgr.getInstance().log("获取设备ID：", m_szUDID);
		return m_szUDID;
	}

	private String _getUniquePsuedoID() {

		String m_szAndroidID;
		// From API 9 the serial is returned as is, without hashing into a UUID. Where apps may not
		// read it (Build.UNKNOWN), a random ID stands in; getUDID stores it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			m_szAndroidID = android.os.Build.SERIAL;
			if (Build.UNKNOWN.equals(m_szAndroidID)) {
				m_szAndroidID = UUID.randomUUID().toString();
			}
		} else {
			// The string is "35" followed by one digit per field, each being that field's length
			// mod 10. There are thirteen fields, so the result is 15 characters. For example, a
			// BOARD of 12 characters adds the digit 2.
			String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
			try {
				m_szAndroidID = android.os.Build.class.getField("SERIAL").get(null).toString();
				// Each hashCode is a 32-bit int widened to a long for the UUID halves, so the same
				// Build values always give the same UUID string.
				m_szAndroidID = new UUID(m_szDevIDShort.hashCode(), m_szAndroidID.hashCode()).toString();
			} catch (Exception e) {
				// When reading SERIAL by reflection fails, the second half is hashed from the
				// fixed text "null". The ID then depends only on the short digit string.
				m_szAndroidID = "null";
				m_szAndroidID = new UUID(m_szDevIDShort.hashCode(), m_szAndroidID.hashCode()).toString();
			}
		}
		return m_szAndroidID;
	}

}
