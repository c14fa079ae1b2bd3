/*
 * Persistent key-value storage backed by one private SharedPreferences file named by
 * LocalSaveName, reached through a lazily created shared instance. getInstance needs a non-null
 * Activity, and only the Activity from the first successful call opens the file. Getters fall back
 * to null, 0 or false when a key is missing. Each setter puts one value through the editor kept
 * since construction and commits it immediately.
 */
package com.solsaVex.facebook;

import android.app.Activity;
import android.content.SharedPreferences;

import com.log.facebook.SDKLogMgrByFacebook;

//本地存储
public final class SDKLocalSaveMgrByFacebook {
	private final String LocalSaveName = "SDKLocalSaveMgr";
	private static SDKLocalSaveMgrByFacebook _m_cInstance = null;
	private SharedPreferences _m_shared = null;
	private SharedPreferences.Editor _m_setValue = null;
	
	
	public SDKLocalSaveMgrByFacebook(Activity _activity)
	{
		// With a null activity both fields stay null, so a directly built instance returns
		// defaults from every getter and ignores every setter.
		if(_activity == null)
		{
			SDKLogMgrByFacebook.getInstance().logError("调用SDKLocalSaveMgr SDKLocalSaveMgr接口失败，_activity == null");
			return;
		}
		_m_shared = _activity.getSharedPreferences(LocalSaveName,
				Activity.MODE_PRIVATE);
		if(_m_shared !=null){
			_m_setValue = _m_shared.edit();
		}
	}

	public static SDKLocalSaveMgrByFacebook getInstance(Activity _activity)
	{
		if(_activity==null){
			SDKLogMgrByFacebook.getInstance().logError("调用SDKLocalSaveMgr getInstance接口失败，_activity == null");
			return null;
		}
		// Later calls return the existing instance and ignore their activity argument.
		if (_m_cInstance == null) {
			_m_cInstance = new SDKLocalSaveMgrByFacebook(_activity);
		}
		return _m_cInstance;
	}
	public String getString(String _key)
	{	
		if(_m_shared!=null)
		{
			return _m_shared.getString(_key, null);
		}
		return null;
	}
	public int getInt(String _key)
	{	
		if(_m_shared!=null)
		{
			return _m_shared.getInt(_key, 0);
		}
		return 0;
	}
	public boolean getBool(String _key)
	{	
		if(_m_shared != null)
		{
			return _m_shared.getBoolean(_key, false);
		}
		return false;
	}
	public float getFloat(String _key)
	{
		if(_m_shared != null)
		{
			return _m_shared.getFloat(_key, 0);
		}
		return 0;
	}
	public long getLong(String _key)
	{
		if (_m_shared !=null)
		{
			return _m_shared.getLong(_key, 0);
		}
		return 0;
	}
	public void setValue(String _key,int _value)
	{
		if(_m_setValue!=null)
		{
			_m_setValue.putInt(_key, _value);
			// commit writes synchronously before returning, so the value is stored once setValue
			// ends.
			_m_setValue.commit();
		}
	}
	public void setValue(String _key,long _value)
	{
		if(_m_setValue!=null)
		{
			_m_setValue.putLong(_key, _value);
			_m_setValue.commit();
		}
	}
	public void setValue(String _key,float _value)
	{
		if(_m_setValue!=null)
		{
			_m_setValue.putFloat(_key, _value);
			_m_setValue.commit();
		}
	}
	public void setValue(String _key,String _value)
	{
		if(_m_setValue!=null)
		{
			_m_setValue.putString(_key, _value);
			_m_setValue.commit();
		}
		
	}
	public void setValue(String  _key,Boolean _value)
	{
		if (_m_setValue != null)
		{
			// _value must not be null, since it is unboxed to the primitive boolean that
			// putBoolean takes.
			_m_setValue.putBoolean(_key, _value);
			_m_setValue.commit();
		}
	}
}
