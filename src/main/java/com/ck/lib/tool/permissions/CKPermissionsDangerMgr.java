/*
 * Checks a list of Android runtime permissions one at a time and reports the outcome once through
 * a callback. checkPermission stores the activity, the list, the tip flag and the callback in
 * fields of a shared instance. It then asks _getUnExistPermissions for the first permission not
 * yet granted and passes it to _reqPermissions, which requests it under request code 5001. The
 * host activity must forward its permission results to onRequestPermissionsResult, which rescans
 * and requests the next missing permission or reports success. A denial reports failure and, if
 * the tip flag is set, shows a dialog that opens the app's settings page.
 */
package com.ck.lib.tool.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import com.ck.lib.tool.CKAppInfoMgr;
import com.ck.lib.tool.CKDeviceInfoMgr;
import com.ck.lib.tool.ChuckLogMgr;
import com.ck.sdklib.R;

final class CKPermissionsDangerMgr
{  
	/**
	 * Created eagerly, so the null check in getInstance only matters if this field is later
	 * cleared.
	 */
	private static CKPermissionsDangerMgr _m_instance = new CKPermissionsDangerMgr();
	
	/**
	 * Tags every request made here; onRequestPermissionsResult ignores results carrying any other
	 * code.
	 */
	private final int RequestPermissionsCode = 5001;
	/**
	 * Set by checkPermission and read later by _isExist, _reqPermissions and the callbacks, so a
	 * second checkPermission before the first finishes replaces the callback and list of the
	 * first.
	 */
	private Activity _m_activity = null;
	private AlertDialog _m_dialog = null;
	private _ICKPermissionsDangerCallBack _m_ckPermissionsDangerCallBack = null;
	private String _m_permissions[] = null;
	private boolean _m_isShowTip = true;
	
	public static CKPermissionsDangerMgr getInstance( )
	{
		if( null == _m_instance )
		{
			_m_instance =  new CKPermissionsDangerMgr();
		}
		
		return _m_instance;
	}
		
	CKPermissionsDangerMgr( )
	{
		
	}
	
	/**
	 * Must be called by the host activity with its own permission result, otherwise the chain
	 * started by checkPermission never continues or finishes.
	 */
	public void onRequestPermissionsResult( int _requestCode, String[] _aPermissions, int[] _grantResults )
	{	
		if( RequestPermissionsCode == _requestCode )
		{
			// Only the first grant result is read, because each request asks for a single
			// permission; an empty result array counts as a denial.
			if( null != _grantResults && _grantResults.length > 0 && PackageManager.PERMISSION_GRANTED == _grantResults[ 0 ] )
			{
				// Rescans the whole list from the start; permissions granted earlier pass
				// _isExist, so the scan lands on the next missing one.
				String permission = _getUnExistPermissions( );
				
				//没有找到还没授权的权限，返回授权成功
				if( null == permission )
				{
					_onReqPermissionsSucCallBack( );
				}
				else //继续请求授权
				{
					_reqPermissions( permission );
				}
			}
			else
			{
				_onReqPermissionsFailCallBack( );
			}			
		}
	}	
	
	/**
	 * 检查敏感权限接口
	 * @param _activity 			当前上下文Activity
	 * @param _permissionsArray 	当前需要授权的权限
	 * @param _isShowTip 			授权失败时是否弹出提示
	 * @param _callBack  			回调
	 */
	public void checkPermission( final Activity _activity, final String[] _permissionsArray, final boolean _isShowTip, final _ICKPermissionsDangerCallBack _callBack )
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
		
		// This returns before the fields below are stored; success goes to this call's callback.
		if( null == _permissionsArray || _permissionsArray.length == 0 )
		{
			ChuckLogMgr.getInstance( ).log( "调用CKPermissionsDangerMgr checkPermission接口,判断没有配置危险权限，则直接回调授权成功" );
		
			_callBack.onSuc( );
			
			return;
		}
		
		// Stored before the checks below because _getUnExistPermissions, _isExist and both
		// callback helpers read these fields instead of parameters.
		_m_isShowTip = _isShowTip;
		_m_activity = _activity;
		_m_ckPermissionsDangerCallBack = _callBack;
		_m_permissions = _permissionsArray; 

		ChuckLogMgr.getInstance( ).log( "调用检查权限接口" );
		
		// Below API 23 (M), permissions are granted at install time, so success is reported
		// without scanning the list.
		if( CKDeviceInfoMgr.getInstance( ).getDeviceAndroidSDKVersionCode( ) < Build.VERSION_CODES.M )
		{
			ChuckLogMgr.getInstance( ).log( "判断当前Android sdk版本 小于23 则不需要授权，直接返回授权成功 sdk版本=", "" + CKDeviceInfoMgr.getInstance( ).getDeviceAndroidSDKVersionCode( ) );

    		_onReqPermissionsSucCallBack( );
		}
		else
		{
	    	String permission = _getUnExistPermissions( );
    		
    		//没有找到还没授权的权限，返回授权成功 
		    if( null == permission )
		    {
		    	ChuckLogMgr.getInstance( ).log(  "没有找到还没授权的权限，返回授权成功" );

		    	_onReqPermissionsSucCallBack( );
		    }
		    else //继续请求授权 
		    {
		    		_reqPermissions( permission );
		    }	
		}
		
	}

	/**
	 * 判断当前该权限是否存在
	 * @param _permissions 当前需要授权的权限 
	 * @return  是否存在
	 */
	private boolean _isExist( String _permissions )
	{
		// A null or empty name counts as not granted and is returned by _getUnExistPermissions as
		// the missing permission.
		boolean result = false;

		if( null == _permissions || _permissions.isEmpty( ) )
		{
			ChuckLogMgr.getInstance( ).logError( "调用CKPermissionsMgr checkPermission接口失败，null == _permissions || _permissions.isEmpty" );

			return result;			
		}
		else
		{
			result = true;
		}

		// On devices below M, result stays true from the step above, so every non-empty name
		// counts as granted.
		if( CKDeviceInfoMgr.getInstance( ).getDeviceAndroidSDKVersionCode( ) >= Build.VERSION_CODES.M )
		{
			//Android 6.0才出现动态授权
			if( CKDeviceInfoMgr.getInstance( ).getTargetSDKVersionCode( _m_activity ) >= Build.VERSION_CODES.M )
			{
				if( PackageManager.PERMISSION_GRANTED == _m_activity.checkSelfPermission( _permissions ) )
				{
					result = true;
					
				}
				else
				{
					result = false;
				}
			}
			else 
			{
				if( PackageManager.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission( _m_activity, _permissions ) )
				{
					result = true;
				}
				else
				{
					result = false;
				}
			}
		}

		ChuckLogMgr.getInstance( ).log( "判断当前权限是否存在", _permissions, " 是否存在：" + result );

		return result;
	}
	
	/**
	 * 校验当前所有的危险权限
	 * @return 还未授权的权限，返回null，代表均已授权 
	 */
	private String _getUnExistPermissions( )
	{
		String result = null;
	
		// A null list returns null, which the callers treat as everything granted.
		String[] aPermissions = _m_permissions;
		
		if( null == aPermissions )
		{
			ChuckLogMgr.getInstance( ).logError( "调用CKPermissionsDangerMgr _selfPermissionGranted接口失败，null == _m_aPermissions " );
			
			return result;
		}
		
		ChuckLogMgr.getInstance( ).log( "获取当前所有的危险权限配置 个数：", aPermissions.length + "" );
		
		// Returns the first missing entry in array order; for example, with ["CAMERA",
		// "RECORD_AUDIO"] and only CAMERA granted, the result is RECORD_AUDIO.
		for( int i = 0; i < aPermissions.length; i++ )
		{
			ChuckLogMgr.getInstance( ).log( "当前授权危险权限：i="  + i + " 权限：" + aPermissions[ i ] );

			if( !_isExist( aPermissions[ i ] ) )
			{
				result = aPermissions[ i ];
				
				break;
			}
		}
		
		return result;
	}
	
	private void _reqPermissions( final String _permissions )
	{
		if( null == _m_activity || null == _permissions || _permissions.isEmpty( ) )
		{
			ChuckLogMgr.getInstance( ).logError( "调用CKPermissionsMgr _requestPermissions接口失败，null == _m_aActivity || null == _permissions || _permissions.isEmpty () " );
			
			return;
		}
		else
		{
			// The dialog and the request are built on the UI thread, so this method may be called
			// from whatever thread delivered the previous result.
			_m_activity.runOnUiThread( new Runnable( ) 
			{
				public void run( ) 
				{
					String okString = _m_activity.getResources( ).getString( R.string.cklib_ok );
					
					String showTip = "";
					
					if( null != _permissions && ( _permissions.equalsIgnoreCase( "android.permission.READ_EXTERNAL_STORAGE" 	 ) || _permissions.equalsIgnoreCase( "android.permission.WRITE_EXTERNAL_STORAGE" ) ) )
					{
						showTip = "";
					}
					
					// Dismisses any dialog still showing, so at most one dialog held in _m_dialog
					// is on screen.
					if( null != _m_dialog )
					{
						_m_dialog.dismiss( );
						
						_m_dialog = null;
					}
					
					// With an empty tip the system prompt is shown directly; otherwise a dialog
					// that cannot be cancelled shows the tip and makes the request when OK is
					// pressed.
					if( showTip.isEmpty( ) )
					{
						// The answer arrives asynchronously in the host activity and must come
						// back through onRequestPermissionsResult.
						ActivityCompat.requestPermissions( _m_activity, new String[ ]{ _permissions }, RequestPermissionsCode );						
					}
					else
					{
						_m_dialog = new AlertDialog.Builder( _m_activity ).setCancelable( false ).setMessage( showTip ).setPositiveButton( okString, new DialogInterface.OnClickListener( ) 
						{
							public void onClick( DialogInterface dialog, int whichButton ) 
							{
								if( null != dialog )
								{
									_m_dialog.dismiss( );
									
									_m_dialog = null;
								}
								
								ActivityCompat.requestPermissions( _m_activity, new String[ ]{ _permissions }, RequestPermissionsCode );	
							}
						} ).show( );				
					}
				}
			} );
		}
	}
	
	/**
	 * With no stored callback, success is only logged.
	 */
	private void _onReqPermissionsSucCallBack( )
	{
		ChuckLogMgr.getInstance( ).log( "危险权限全部授权成功回调" );

		if( null == _m_ckPermissionsDangerCallBack )
		{
			ChuckLogMgr.getInstance( ).logError( "调用授权危险权限成功回调接口失败，_m_ckPermissionsDangerCallBack == null return" );
			
		}
		else
		{
			_m_ckPermissionsDangerCallBack.onSuc( );
		}
	}
	
	private void _onReqPermissionsFailCallBack( )
	{
		ChuckLogMgr.getInstance( ).log( "危险权限全部授权失败回调" );
		
		if( null == _m_ckPermissionsDangerCallBack )
		{
			ChuckLogMgr.getInstance( ).logError( "调用授权危险权限失败回调接口失败，_m_ckPermissionsDangerCallBack == null return" );
		}
		else
		{
			// The caller is told of the failure before the tip dialog is shown, so its code runs
			// whether or not the user opens settings.
			_m_ckPermissionsDangerCallBack.onFail( );

			if( _m_isShowTip )
			{
				if( null == _m_activity )
				{
					ChuckLogMgr.getInstance( ).logError(  "授权危险权限失败 _m_activity == null" );
				}
				else
				{
					_m_activity.runOnUiThread( new Runnable( ) 
					{
						public void run( ) 
						{
							if( null != _m_dialog )
							{
								_m_dialog.dismiss( );
								
								_m_dialog = null;
							}
							
							// Looked up by name in the activity's package, so the host app must
							// define these string resources; a missing name gives id 0 and
							// getString then throws.
							int cklib_permissions_denied_tip_Id   = _m_activity.getResources( ).getIdentifier( "cklib_permissions_denied_tip", "string", _m_activity.getPackageName( ) );
							int cklib_setting_Id 					 = _m_activity.getResources( ).getIdentifier( "cklib_setting",                 "string", _m_activity.getPackageName( ) );
							
							String deniedTipString = _m_activity.getResources( ).getString( cklib_permissions_denied_tip_Id );		
							String settingString = _m_activity.getResources( ).getString( cklib_setting_Id );		
							
							_m_dialog = new AlertDialog.Builder( _m_activity ).setCancelable( false ).setMessage( deniedTipString ).setPositiveButton( settingString, new DialogInterface.OnClickListener( ) 
							{
								public void onClick( DialogInterface dialog, int which )  
								{
									if( null != dialog )
									{
										dialog.dismiss( );
									}

									// Opens this app's details page in system settings; the check
									// is not restarted here when the user returns.
									Uri packageURI = Uri.parse( "package:" + CKAppInfoMgr.getInstance( ).getAppPackageName( _m_activity ) );
									
									Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI );
									
									_m_activity.startActivity( intent );
									
								}					
							} ).show( );
						}
					} );
				}
			}
		}
	}
}
