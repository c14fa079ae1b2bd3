/*
 * Public entry point that runs permission checks in two stages: first the system permissions
 * through CKPermissionsSystemMgr, then, only after that stage succeeds, the dangerous permissions
 * through CKPermissionsDangerMgr. The caller's callback receives a single onSuc only when both
 * stages succeed, or onFail from whichever stage fails. The host activity must forward its
 * permission results and its restart event here, and they are passed on to the matching stage.
 */
package com.ck.lib.tool.permissions;

import android.app.Activity;

import com.ck.lib.tool.ChuckLogMgr;

public final class CKPermissionsMgr
{
	private static CKPermissionsMgr _m_cInstance = new CKPermissionsMgr( );
	
	private _ICKPermissionsCallBack _m_ckPermissionsCallBack = null;
			
	public static CKPermissionsMgr getInstance( )
	{
		if( null == _m_cInstance )
		{
			_m_cInstance =  new CKPermissionsMgr( );
		}
		
		return _m_cInstance;
	}
	
	/**
	 * Forwards every request code; CKPermissionsDangerMgr acts only on its own code, 5001.
	 */
	public void onRequestPermissionsResult( int _requestCode, String[] _permissions, int[] _grantResults )
	{
		CKPermissionsDangerMgr.getInstance( ).onRequestPermissionsResult( _requestCode, _permissions, _grantResults );
	}
	
	/**
	 * Only the system stage receives the restart event.
	 */
	public void onReStart( )
	{
		CKPermissionsSystemMgr.getInstance( ).onReStart( );
	}
	
	public void checkPermission( final Activity _activity, final String[] _permissionsArray, final String[] _systemPermissionsArray , final boolean _isShowTip, final _ICKPermissionsCallBack _callBack )
	{
		if( null == _callBack )
		{
			ChuckLogMgr.getInstance( ).logError( "调用CKPermissionsDangerMgr checkPermission接口失败，null == _callBack return " );
			
			return;
		}
		
		if( null == _activity )
		{
			ChuckLogMgr.getInstance( ).logError( "调用CKPermissionsDangerMgr checkPermission接口失败，null== _activity return" );
			
			_callBack.onFail( );
			
			return;
		}
		
		//先授权系统权限
		_checkPermissionSystem( _activity, _systemPermissionsArray, _isShowTip, new _ICKPermissionsSystemCallBack( )
		{
			public void onSuc( )
			{
				//授权系统权限成功，移交到危险权限授权
				_checkPermissionDanger( _activity, _permissionsArray, _isShowTip, new _ICKPermissionsDangerCallBack( )
				{
					public void onSuc( )
					{
						_callBack.onSuc( );
					}
					public void onFail( )
					{
						ChuckLogMgr.getInstance( ).log( "授权危险权限失败" );

						_callBack.onFail( );
					}
				} );
			}
			
			public void onFail( )
			{
				ChuckLogMgr.getInstance( ).log( "授权系统权限失败" );

				_callBack.onFail( );
			}
		} );
	}
	
	private void _checkPermissionSystem( final Activity _activity, final String[] _permissionsArray , final boolean _isShowTip, final _ICKPermissionsSystemCallBack _callBack )
	{
		if( null == _callBack )
		{
			ChuckLogMgr.getInstance( ).logError( "调用授权系统权限接口失败 _callback == null" );
			
			if( null == _m_ckPermissionsCallBack )
			{
				_m_ckPermissionsCallBack.onFail( );
			}
		}
		else
		{
			// An empty or null system list succeeds at once, which moves straight on to the
			// dangerous stage.
			if( null == _permissionsArray || _permissionsArray.length == 0 )
			{
				ChuckLogMgr.getInstance( ).log( "调用CKPermissionsDangerMgr checkPermission接口,判断没有配置系统权限，则直接回调授权成功" );
			
				_callBack.onSuc( );
				
				return;
			}
			
			// Completion is reported later through _callBack, not by this method returning.
			CKPermissionsSystemMgr.getInstance( ).checkPermission( _activity, _permissionsArray, _isShowTip, _callBack );
		}
	}
	
	private void _checkPermissionDanger( final Activity _activity, final String[] _permissionsArray , final boolean _isShowTip, final _ICKPermissionsDangerCallBack _callBack )
	{
		if( null == _callBack )
		{
			ChuckLogMgr.getInstance( ).logError( "调用授权危险权限接口失败 _callback == null" );
			
			if( null == _m_ckPermissionsCallBack )
			{
				_m_ckPermissionsCallBack.onFail( );
			}
		}
		else
		{
			// An empty dangerous-permission list reports success through the given callback.
			if( null == _permissionsArray || _permissionsArray.length == 0 )
			{
				ChuckLogMgr.getInstance( ).log( "调用CKPermissionsDangerMgr checkPermission接口,判断没有配置危险权限，则直接回调授权成功" );
			
				_callBack.onSuc( );
				
				return;
			}
			
			// Completion is likewise reported asynchronously through _callBack once every listed
			// permission is resolved.
			CKPermissionsDangerMgr.getInstance( ).checkPermission( _activity, _permissionsArray, _isShowTip, _callBack );
		}
	}
}
