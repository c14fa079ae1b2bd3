/*
 * Reports app analytics events to Facebook through one AppEventsLogger held by a singleton.
 * eventActivateApp must run first: it checks that the login module reports successful
 * initialization, activates the app and creates the logger. Every other event method returns
 * without logging while that logger is null. Standard events carry their parameters in a Bundle
 * keyed by AppEventsConstants names.
 */
package com.sdk.ad.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.log.facebook.SDKLogMgrByFacebook;
import com.sdk.login.facebook.SDKLoginByFacebook;

public final class SDKADByFacebookAD {

	/**
	 * Created eagerly when the class loads, so getInstance returns this same object on every call.
	 */
	private static SDKADByFacebookAD _m_cInstance = new SDKADByFacebookAD();
	
	public static SDKADByFacebookAD getInstance(){
		if(_m_cInstance==null){
			_m_cInstance = new SDKADByFacebookAD();
		}
		return _m_cInstance;
	}
	
	/**
	 * Null until eventActivateApp passes its checks, and every event method tests it first. Each
	 * successful activation replaces it with a new logger bound to the given activity.
	 */
	private AppEventsLogger _m_aAppEventsLogger;
	
	/**
	 * A null activity or an uninitialized SDK leaves the logger as it was, so later events stay
	 * dropped, or keep using a logger from an earlier activation.
	 */
	public void eventActivateApp(final Activity _activity){
		if(_activity==null){
			return;
		}
		if(false==SDKLoginByFacebook.getInstance().isInitSuc()){
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook埋点接口失败，facebook还没有初始化成功 eventActivateApp");
			return;
		}
		// activateApp records the activation itself; newLogger then builds the logger that all
		// later event calls share.
		AppEventsLogger.activateApp(_activity);
		_m_aAppEventsLogger = AppEventsLogger.newLogger(_activity);
	}
	public void eventAchievedLevel(final String _level) {
	    if (_m_aAppEventsLogger==null) {
	        return;
	    }
		// Runs after the logger test, so a missing logger returns silently, while a logger present
		// without initialization writes the error log.
		if(false==SDKLoginByFacebook.getInstance().isInitSuc()){
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook埋点接口失败，facebook还没有初始化成功 eventAchievedLevel");
			return;
		}
		
	    Bundle parameters = new Bundle();
	    // The level string is stored as given, so a null level becomes a null Bundle entry.
	    parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, _level);
	    _m_aAppEventsLogger
	    	.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,parameters);
	}
	public void eventCompletedRegistration(String _registrationMethod) {
		if (_m_aAppEventsLogger==null) {
			return;
		}
		if(false==SDKLoginByFacebook.getInstance().isInitSuc()){
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook埋点接口失败，facebook还没有初始化成功 eventCompletedRegistration");
			return;
		}
		
	    Bundle parameters = new Bundle();
	    parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, _registrationMethod);
	    _m_aAppEventsLogger
	    	.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,parameters);
	}
	public void eventCompletedTutorial(){
		if (_m_aAppEventsLogger==null) {
			return;
		}
		if(false==SDKLoginByFacebook.getInstance().isInitSuc()){
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook埋点接口失败，facebook还没有初始化成功 eventCompletedTutorial");
			return;
		}
		
		_m_aAppEventsLogger
	    	.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL);
	}
	/**
	 * The price goes in as the event's summed value and the currency is fixed to USD. For example,
	 * (0.99f, "gem", "pack1") logs a purchase worth 0.99 USD with content type gem and content id
	 * pack1.
	 */
	public void eventPurchased(final float _purchasePrice, final String _purchasedType, final String _productId) {
	    if (_m_aAppEventsLogger==null) {
	        return;
	    }
		if(false==SDKLoginByFacebook.getInstance().isInitSuc()){
			SDKLogMgrByFacebook.getInstance().logError("调用Facebook埋点接口失败，facebook还没有初始化成功");
			return;
		}
		
		// gathering extra params about the iteam being bought
	    Bundle parameters = new Bundle();
	    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, _purchasedType);
	    parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, _productId);
	    parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
	    _m_aAppEventsLogger
	    	.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,_purchasePrice,parameters);
	}
	/**
	 * Logs a caller-named event with no parameters. Unlike the other event methods it has no
	 * initialization check and relies only on the logger existing. It drops null or empty names.
	 */
	public void eventOther(final String _event){
		if(_m_aAppEventsLogger==null || _event==null || _event.isEmpty()){
			return;
		}
		
		_m_aAppEventsLogger.logEvent(_event);
	}
}
