/*
 * Stores and reads typed values in a private SharedPreferences file through one lazily created
 * instance. The file name matches the other storage classes, so they all read and write the same
 * preferences file. getInstance rejects a null Activity and logs through SDKLogMgrByVK. The first
 * accepted Activity opens the file. Missing keys read as null, 0 or false, and each write is
 * committed on its own through the editor kept from construction.
 */
package com.solsaVex.vk;

import android.app.Activity;
import android.content.SharedPreferences;

import com.log.vk.SDKLogMgrByVK;

//本地存储
public class SDKLocalSaveMgrByVK {
	private final String LocalSaveName = "SDKLocalSaveMgr";
	private static SDKLocalSaveMgrByVK _m_cInstance = null;
	private SharedPreferences _m_shared = null;
	private SharedPreferences.Editor _m_setValue = null;
	
	
	public SDKLocalSaveMgrByVK(Activity _activity)
	{
		// A null activity leaves _m_shared and _m_setValue null, turning every getter into a
		// default and every setter into a no-op.
		if(_activity == null)
		{
			SDKLogMgrByVK.getInstance().logError("调用SDKLocalSaveMgr SDKLocalSaveMgr接口失败，_activity == null");
			return;
		}
		_m_shared = _activity.getSharedPreferences(LocalSaveName,
				Activity.MODE_PRIVATE);
		if(_m_shared !=null){
			_m_setValue = _m_shared.edit();
		}
	}

	public static SDKLocalSaveMgrByVK getInstance(Activity _activity)
	{
		if(_activity==null){
			SDKLogMgrByVK.getInstance().logError("调用SDKLocalSaveMgr getInstance接口失败，_activity == null");
			return null;
		}
		// Only the first non-null activity creates the instance, and later arguments have no
		// effect.
		if (_m_cInstance == null) {
			_m_cInstance = new SDKLocalSaveMgrByVK(_activity);
		}
		return _m_cInstance;
	}
	public String getString(final String _key)
	{	
		if(_m_shared!=null)
		{
			return _m_shared.getString(_key, null);
		}
		return null;
	}
	public int getInt(final String _key)
	{	
		if(_m_shared!=null)
		{
			return _m_shared.getInt(_key, 0);
		}
		return 0;
	}
	public boolean getBool(final String _key)
	{	
		if(_m_shared != null)
		{
			return _m_shared.getBoolean(_key, false);
		}
		return false;
	}
	public float getFloat(final String _key)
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
	public void setValue(final String _key,final int _value)
	{
		if(_m_setValue!=null)
		{
			_m_setValue.putInt(_key, _value);
			// commit blocks until the value is written, so a read right after sees it.
			_m_setValue.commit();
		}
	}
	public void setValue(final String _key,final long _value)
	{
		if(_m_setValue!=null)
		{
			_m_setValue.putLong(_key, _value);
			_m_setValue.commit();
		}
	}
	public void setValue(final String _key,final float _value)
	{
		if(_m_setValue!=null)
		{
			_m_setValue.putFloat(_key, _value);
			_m_setValue.commit();
		}
	}
	public void setValue(final String _key,final String _value)
	{
		if(_m_setValue!=null)
		{
			_m_setValue.putString(_key, _value);
			_m_setValue.commit();
		}
		
	}
	public void setValue(final String  _key,final Boolean _value)
	{
		if (_m_setValue != null)
		{
			// _value is unboxed here, so it has to be non-null.
			_m_setValue.putBoolean(_key, _value);
			_m_setValue.commit();
		}
	}
}
