/*
 * Wraps one private SharedPreferences file for typed reads and writes. The singleton is built from
 * the first non-null activity passed to getInstance. Each getter returns its default (null, 0,
 * false or an empty set) when the key is missing or the preferences could not be opened. Each
 * setValue puts one entry and commits it at once.
 */
package com.ck.lib.tool.localsave;

import android.app.Activity;
import android.content.SharedPreferences;

import com.ck.lib.tool.ChuckLogMgr;

import java.util.HashSet;
import java.util.Set;

/**
 * 需要SharedPreferences 中添加字符串到list
 * 
 * @ClassName: CKLocalSaveMgr
 */
public class CKLocalSaveMgr {

	private final String LocalSaveName = "CKLocalSave";

	private static CKLocalSaveMgr _m_cInstance = null;

	private SharedPreferences _m_shared = null;
	private SharedPreferences.Editor _m_setValue = null;

	/**
	 * With a null activity both fields stay null. After that, every getter returns its default and
	 * every setValue does nothing.
	 */
	public CKLocalSaveMgr(Activity _activity) {

		if (_activity == null) {
			
			ChuckLogMgr.getInstance().logError("调用CKLocalSaveMgr CKLocalSaveMgr接口失败，_activity == null");
			
			} else {
			_m_shared = _activity.getSharedPreferences(LocalSaveName,Activity.MODE_PRIVATE);
			if (_m_shared != null) {
				
				_m_setValue = _m_shared.edit();			
			
				}
		}

	}
	
	// 获取本类单例
	/**
	 * @param _activity
	 * @return
	 * CKLocalSaveMgr
	*/
	public static CKLocalSaveMgr getInstance(Activity _activity) {
		
		if (_activity == null) {
			
			ChuckLogMgr.getInstance().logError("调用CKLocalSaveMgr getInstance接口失败，_activity == null");
			return null;
			
			}else {
				
				// Only the first successful call builds the instance. Later calls return it
				// whatever activity they pass.
				if (_m_cInstance == null) {
					_m_cInstance = new CKLocalSaveMgr(_activity);
					
					}
			
				return _m_cInstance;
				
				}
	}
	
	public String getString(String _key) {
		if (_m_shared != null) {
			// A missing key gives null, which callers such as CKOpenUDIDMgr use to mean "not
			// stored yet".
			return _m_shared.getString(_key, null);
		}
		return null;
	}

	public int getInt(String _key){
		if (_m_shared != null) {
			return _m_shared.getInt(_key, 0);
		}
		return 0;
	}

	public boolean getBool(String _key){
		if (_m_shared != null) {
			return _m_shared.getBoolean(_key, false);
		}
		return false;

	}

	public float getFloat(String _key) {
		if (_m_shared != null) {
			return _m_shared.getFloat(_key, 0.0f);
		}
		return 0;

	}


	public long getLong(String _key) {
		if (_m_shared != null) {
			return _m_shared.getLong(_key, 0);
		}
		return 0;

	}


	public Set<String> getList(String _key) {
		// The empty set is both the default passed to getStringSet and the result when the
		// preferences are unavailable, so the method does not return null from either path.
		Set<String> stringSet = new HashSet<String>();
		if (_m_shared != null) {
			stringSet = _m_shared.getStringSet(_key, stringSet);
		}
		return stringSet;

	}
	
	public void setValue(final String _key,int _value) {
		if (_m_setValue != null) {
			_m_setValue.putInt(_key, _value);
			// commit writes to disk synchronously and returns a success flag, which is ignored
			// here; every setValue overload follows this pattern.
			_m_setValue.commit();
			}
	}
	
	public void setValue(final String _key,long _value) {
		if (_m_setValue != null) {
			_m_setValue.putLong(_key, _value);
			_m_setValue.commit();
			}
	}
	
	public void setValue(final String _key,float _value) {
		if (_m_setValue != null) {
			_m_setValue.putFloat(_key, _value);
			_m_setValue.commit();
			}
	}
	
	public void setValue(final String _key,String _value) {
		if (_m_setValue != null) {
			_m_setValue.putString(_key, _value);
			_m_setValue.commit();
			}
	}
	
	public void setValue(final String _key,Boolean _value) {
		if (_m_setValue != null) {
			_m_setValue.putBoolean(_key, _value);
			_m_setValue.commit();
			}
	}
	
	/**
	 * The given set is stored under the key, replacing any earlier set as a whole rather than
	 * merging with it.
	 */
	public void setValue(final String _key,Set<String> _value) {
		if (_m_setValue != null) {
			_m_setValue.putStringSet(_key, _value);
			_m_setValue.commit();
			}
	}
	
	

}
