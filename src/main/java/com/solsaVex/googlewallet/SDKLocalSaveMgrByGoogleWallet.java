/*
 * Key-value persistence over a private SharedPreferences file named by LocalSaveName, with
 * failures reported through SDKLogMgrByGoogleWallet. The shared instance is built on the first
 * getInstance call that passes a non-null Activity, and that Activity opens the file. Reads return
 * null, 0 or false for absent keys. Every setValue overload stores through the one editor held
 * since construction and commits straight away.
 */
package com.solsaVex.googlewallet;

import android.app.Activity;
import android.content.SharedPreferences;

import com.log.googlewallet.SDKLogMgrByGoogleWallet;

//本地存储
public final class SDKLocalSaveMgrByGoogleWallet {
	private final String LocalSaveName = "SDKLocalSaveMgr";
	private static SDKLocalSaveMgrByGoogleWallet _m_cInstance = null;
	private SharedPreferences _m_shared = null;
	private SharedPreferences.Editor _m_setValue = null;
	
	
	public SDKLocalSaveMgrByGoogleWallet(Activity _activity)
	{
		// On a null activity the constructor returns early with no prefs and no editor, so reads
		// give defaults and writes are silently dropped.
		if(_activity == null)
		{
			SDKLogMgrByGoogleWallet.getInstance().logError("调用SDKLocalSaveMgr SDKLocalSaveMgr接口失败，_activity == null");
			return;
		}
		_m_shared = _activity.getSharedPreferences(LocalSaveName,
				Activity.MODE_PRIVATE);
		if(_m_shared !=null){
			_m_setValue = _m_shared.edit();
		}
	}

	public static SDKLocalSaveMgrByGoogleWallet getInstance(Activity _activity)
	{
		if(_activity==null){
			SDKLogMgrByGoogleWallet.getInstance().logError("调用SDKLocalSaveMgr getInstance接口失败，_activity == null");
			return null;
		}
		// Once created, the instance is returned for any later non-null activity, which is
		// otherwise unused.
		if (_m_cInstance == null) {
			_m_cInstance = new SDKLocalSaveMgrByGoogleWallet(_activity);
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
			// The synchronous commit means each single write is persisted before the method
			// returns, at the cost of one commit per call.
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
			// A null Boolean cannot be unboxed for putBoolean, so callers must pass a real value.
			_m_setValue.putBoolean(_key, _value);
			_m_setValue.commit();
		}
	}
}
