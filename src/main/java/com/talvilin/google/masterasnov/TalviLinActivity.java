/*
 * Hosts the Unity player as the app's activity and ties it to the CK library, the platform SDK
 * access layer and the statistics module. onCreate builds the full-screen Unity view, records the
 * display size and starts the platform layer. It then runs a permission check, and SDK and
 * statistics setup happen only when that check succeeds. Most lifecycle callbacks call super and
 * then forward to CKMain, TalviLinPlatformAccess and TalvilinStatistical in that order. The static
 * instance is set at the start of onCreate so callback code can reach the activity, and the public
 * methods at the end pass calls straight through to the platform, Unity and notification
 * singletons.
 */
package com.talvilin.google.masterasnov;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ck.lib.main.CKMain;
import com.ck.lib.tool.CKDeviceInfoMgr;
import com.ck.lib.tool.CKLogMgr;
import com.ck.lib.tool.permissions.CKPermissionsMgr;
import com.ck.lib.tool.permissions._ICKPermissionsCallBack;
import com.talvilin.crystal.access.TalviLinPlatformAccess;
import com.talvilin.crystal.access.TalviLinUnityAccess;
import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.crystal.pushNotification.TalviLinLocalNotification;
import com.talvilin.crystal.utils.TalviLinUtils;
import com.talvilin.crystal.utils.TalvilinStatistical;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 本地化的PlayerActivit文件，用于接入SDK
 */
public class TalviLinActivity extends UnityPlayerActivity
{
    /**
     * 单例模式获取当前实例对象
     */
    private static TalviLinActivity instance = null;

	/**
	 * 获得当前实例对象
	 */
    public static TalviLinActivity getInstance()
    {
        // Returns null until onCreate has run on some instance of this activity.
        return instance;
    }
	
	/**
	 * Screen size is captured once in onCreate and reapplied in onConfigurationChanged; both stay
	 * 0 until onCreate reaches the metrics step.
	 */
	private int width = 0;
	private int height = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Assigned before anything else, so getInstance already returns this activity when the
    	// permission callback below looks it up instead of capturing this.
    	instance = this;
    	
        super.onCreate(savedInstanceState);
        
        CKMain.getInstance().onCreate(this, savedInstanceState);
        CKLogMgr.getInstance().isDebug();
        
        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGB_565);
        
        mUnityPlayer = new UnityPlayer(this);
        
        // Unity's "hide_status_bar" setting defaults to true when absent, so the window goes full
        // screen unless the player settings turn it off.
        if(mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
        {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
  
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
		
		// getRealMetrics only exists from API 17 (JELLY_BEAN_MR1), so older devices fall back to
		// resource metrics, which can leave out system bar areas; newer devices get the full
		// physical display size.
		if( CKDeviceInfoMgr.getInstance().getDeviceAndroidSDKVersionCode() < Build.VERSION_CODES.JELLY_BEAN_MR1 ){
			DisplayMetrics dm = getResources().getDisplayMetrics();
			width = dm.widthPixels; 
			height = dm.heightPixels; 
		}else{
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getRealMetrics(dm);
			width = dm.widthPixels; 
			height = dm.heightPixels; 
		}
		
		// The platform layer is started here, but its SDK init (processSDKInit) waits for the
		// permission result below.
		TalviLinPlatformAccess.getInstance().onCreate(this,savedInstanceState);

        // onCreate already runs on the UI thread, so runOnUiThread runs this check immediately
        // rather than queuing it.
        runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				CKPermissionsMgr.getInstance().checkPermission(TalviLinActivity.getInstance(), TalviLinConfig.Permissions, TalviLinConfig.SystemPermissions, true, new _ICKPermissionsCallBack() {
					
					@Override
					public void onSuc() {
						CKLogMgr.getInstance().log("危险权限授权成功");
						// SDK init runs before statistics init, both with the Bundle passed to
						// onCreate, which is null on a fresh start.
						TalviLinPlatformAccess.getInstance().processSDKInit(savedInstanceState);
						//统计初始化
						TalvilinStatistical.getInstance().onCreate(TalviLinActivity.getInstance(),savedInstanceState);
					}
					
					@Override
					public void onFail() {
						// Failure only logs, so the SDK and statistics stay uninitialised for this
						// activity, and nothing here repeats the check.
						CKLogMgr.getInstance().log("危险权限授权失败");
					}
				});
			}
		});
    }

    @Override  
    protected void onStart() 
    {  
        super.onStart();
        
        TalviLinUtils.getInstance().printf("onStart()");
        
        // Forwarding order is CK library, platform layer, then statistics; onRestart, onResume,
        // onPause and onStop keep the same order.
        CKMain.getInstance().onStart();
        
        TalviLinPlatformAccess.getInstance().onStart();
		
		TalvilinStatistical.getInstance().onStart();
    } 
  
    @Override  
    protected void onRestart() 
    {  
        super.onRestart();
        
        TalviLinUtils.getInstance().printf("onRestart()");
        
        CKMain.getInstance().onRestart();
        
        TalviLinPlatformAccess.getInstance().onRestart();
		
		TalvilinStatistical.getInstance().onRestart();
    }  
     
    @Override  
    protected  void  onResume()
    {  
        super.onResume();
        
        CKMain.getInstance().onResume();
        
        TalviLinPlatformAccess.getInstance().onResume();
		
		TalvilinStatistical.getInstance().onResume();
    }  
       
    @Override  
    protected  void  onPause()
    {  
        super.onPause();
        
        CKMain.getInstance().onPause();
        
        TalviLinPlatformAccess.getInstance().onPause();
		
		TalvilinStatistical.getInstance().onPause();
    }  
       
    @Override  
    protected  void  onStop()
    {  
        super.onStop();
        
        CKMain.getInstance().onStop();
        
        TalviLinUtils.getInstance().printf("onStop()");
        
        TalviLinPlatformAccess.getInstance().onStop();
		
		TalvilinStatistical.getInstance().onStop();
    }  

    @Override
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);
        
        CKMain.getInstance().onNewIntent(intent);
        
        // Statistics is not told about new intents; only CKMain and the platform layer receive
        // them.
        TalviLinPlatformAccess.getInstance().onNewIntent(intent);
    }
    
    @Override  
    protected void onDestroy()
    {  
    	super.onDestroy();
    	
    	CKMain.getInstance().onDestroy();
    	
    	// Exits the platform SDK before the platform layer's own onDestroy, both after CKMain has
    	// been destroyed.
    	TalviLinPlatformAccess.getInstance().processExitSDK();
    	
    	TalviLinPlatformAccess.getInstance().onDestroy();
		
		TalvilinStatistical.getInstance().onDestroy();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
		
		// Forces the Unity view back to the size recorded in onCreate before Unity handles the
		// change. For example, a width of 1080 and height of 2340 recorded in portrait stay 1080
		// by 2340 after a rotation, since the fields are not re-read here.
		mUnityPlayer.getView().getLayoutParams().width = width;
		mUnityPlayer.getView().getLayoutParams().height = height;
		
		CKLogMgr.getInstance().log("在这里强制设置一下屏幕的宽和高 width:" + width + " height:" + height);

        mUnityPlayer.configurationChanged(newConfig);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
    	// The result goes only to the platform layer; super is not called.
    	TalviLinPlatformAccess.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// CKMain receives the permission result before the platform layer.
		CKMain.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		CKLogMgr.getInstance().log("TalvilinActivity onrequestpermissionresult");
		
	    TalviLinPlatformAccess.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}   

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		// Lets super see the key but always reports the event as not handled, whatever super
		// returned.
		return false;
	}
    

	/**
	 * 热更新之后回调Unity
	 */
	public void OnSDKVersionUpdateFinishCallBack() {
		// Pure pass-through; TalviLinUnityAccess decides how the game is notified.
		TalviLinUnityAccess.getInstance().OnSDKVersionUpdateFinishCallBack();
	}
	
	/**
	 * 当登出的时候回调游戏
	 */
	public void OnLogoutCallBack() {
		TalviLinUnityAccess.getInstance().OnLogoutCallBack();
	}
	
	/**
	 * 当登入回调游戏
	 */
	public void OnLoginCallBack(final String callBack) {
		TalviLinUnityAccess.getInstance().OnLoginCallBack(callBack);
	}
	
	/**
	 * 在这里接受回调过来的数据， 并显示能状态条
	 */
	public void showMessage(final String showMSG) {
		TalviLinUnityAccess.getInstance().showMessage(showMSG);
	}
	
	/**
	 * 同步版本
	 * @return 返回是否要显示更新背景
	 */
	public int processSDKVersionUpdate() {
		// The value comes unchanged from the platform layer, and the Javadoc reads it as whether
		// to show the update background.
		return TalviLinPlatformAccess.getInstance().processSDKVersionUpdate();
	}
	
	/**
	 * 通知SDK进入登录
	 */
	public void processSDKLogin() {
		TalviLinPlatformAccess.getInstance().processSDKLogin();
	}
	
	/**
	 * 通知SDK强制重新登入游戏
	 */
	public void processSDKReLogin(final int isSwitch) {
		TalviLinPlatformAccess.getInstance().processSDKReLogin(isSwitch);
	}
	
	/**
	 * 通知SDK返回到登录界面
	 */
	public void processGameRetureLoginScreen() {
		TalviLinPlatformAccess.getInstance().processGameRetureLoginScreen();
	}
	
	/**
	 * 通知SDK进入创建角色画面
	 */
	public void processEnterCreationRole() {
		TalviLinPlatformAccess.getInstance().processEnterCreationRole();
	}
	
	/**
	 * 通知SDK进入游戏
	 */
	public void processEnterGame(final String accountMSG) {
		TalviLinPlatformAccess.getInstance().processEnterGame(accountMSG);
	}
	
	/**
	 * 给SDK升级
	 */
	public void processUserLevelUp(final int level) {
		TalviLinPlatformAccess.getInstance().processUserLevelUp(level);
	}

	/**
	 * 获取导向二级页面的数量
	 */
	public int getSDKUserCenterAmount() {
		return TalviLinPlatformAccess.getInstance().getSDKUserCenterAmount();
	}
	
	/**
	 * 获得对应标号的导向二级界面的GUI名称
	 */
	public String getSDKUserCenterCententForIndex(final int index) {
		// The index is passed through unchecked; it is expected to lie within the count returned
		// by getSDKUserCenterAmount.
		return TalviLinPlatformAccess.getInstance().getSDKUserCenterCententForIndex(index);
	}
	
	/**
	 * 实际调整到SDK二级页面
	 * 
	 * @param index 输入对用的二级页面的下标
	 */
	public void processSDKUserCenterForIndex(final int index) {
		TalviLinPlatformAccess.getInstance().processSDKUserCenterForIndex(index);
	}
	
	/**
	 * 获取平台支付类型
	 */
	public int getIsOpenPlatformScreen(String payMSG) {
		// Returns the platform layer's answer for the given payment message unchanged.
		return TalviLinPlatformAccess.getInstance().getIsOpenPlatformScreen(payMSG);
	}
	
	/**
	 * 设置平台支付订单Code
	 * 为后台孤单在平台服务器创建订单时使用
	 * 
	 * @param OrderID 订单ID
	 */
	public void setPlatformPayOrderID(String OrderID) {
		TalviLinPlatformAccess.getInstance().setPlatformPayOrderID(OrderID);
	}
	
	/**
	 * 调用平台内部支付结构
	 */
	public void processPlatformPay(String payMSG) {
		TalviLinPlatformAccess.getInstance().processPlatformPay(payMSG);
	}
	
	/**
	 * 通知SDK退出游戏界面
	 */
	public void processExitGame(){
		TalviLinPlatformAccess.getInstance().processExitGame();
	}

	/**
	 * 把统计数据转给SDK
	 */
	public void statisticalInterface(final String statisticalMSG){
		TalviLinPlatformAccess.getInstance().statisticalInterface(statisticalMSG);
	}
	
	/**
	 * 获取当前SDk相关配置
	 * @param content 根据不同的获取，返回不同的内容
 	 */
	public String getSDKConfig(String content) {
		// The key-to-content mapping lives entirely in the platform layer.
		return TalviLinPlatformAccess.getInstance().getSDKConfig(content);
	}

	/**
	 * 推送本地通知 格式{'Time':'时间 秒为单位','Message':'消息内容','ID':'通知标签','ActivityName':'通知类名','UserID':'用户id','ServerID':'区服ID'}
	 * @param content 通知内容json
 	 */
	public void pushLocalNotification(String content){
		// Goes to the local notification module rather than the platform layer, with the JSON
		// string in the format given above.
		TalviLinLocalNotification.getInstance().pushLocalNotification(content);
	}
}
