/*
 * Wraps the ShareSDK library for the game's activity. It covers SDK setup with an app key, one-tap
 * sharing of text plus a bundled image, login through a platform's authorization, logout, and
 * reporting share results to the Unity bridge as numeric codes. Login runs from ShareLogin, which
 * picks the auth mode and clears any old authorization, into authorize. Its listener reads the
 * platform's stored user data and sends a delimited string to TalviLinUnityAccess, chosen by
 * loginType.
 */
package com.talvilin.sharesdk;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talvilin.crystal.access.TalviLinUnityAccess;
import com.talvilin.crystal.utils.TalviLinUtils;
import com.talvilin.google.masterasnov.TalviLinActivity;

import java.util.HashMap;

public class TalvilinShareSDK {

	private static TalvilinShareSDK instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on later calls; the
	 * class keeps no other state.
	 */
	public static TalvilinShareSDK getInstance() {
		if (instance == null) {
			instance = new TalvilinShareSDK();
		}
		return instance;
	}

	public void shareInit() {
		ShareSDK.initSDK(TalviLinActivity.getInstance(), "YOUR_SHARESDK_APP_KEY");
	}

	public void launchShare(String shareTitle,String shareContent,String shareImagePath,String shareURL) {

		// 1.创建分享的对象
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		if (shareTitle != null && shareTitle.length() > 0) {
			oks.setTitle(shareTitle);
		}
		// Text is set only for content longer than one character, with the URL appended after a
		// space, e.g. "Hi" and "u" give "Hi u".
		if (shareContent != null && shareContent.length()>1) {
			oks.setText(shareContent + " " + shareURL);
		}
		// The image comes from the drawable named "social".
		String pic_url = TalviLinUtils.getInstance().getDrawableImagePath("social");
		oks.setImagePath(pic_url);
		
		// 启动分享
		oks.show(TalviLinActivity.getInstance());
	}

	public void SocialAndComment() {
		TalviLinActivity.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}

	public void ShareLogin(String platName,final int platformType, final int loginType) {
		Platform platform = ShareSDK.getPlatform(platName);

		// GooglePlus uses web authorization; every other platform uses single sign-on through its
		// client app.
		if (platName.equalsIgnoreCase("GooglePlus")) {
			platform.SSOSetting(false);  //在此将其设置为网页授权
		} else {
			platform.SSOSetting(true);
		}

		// Only GooglePlus is stopped with a toast when its client is not valid; other platforms
		// continue without that check.
		if (!platform.isClientValid() 
				&& platName.equalsIgnoreCase("GooglePlus")) {
			TalviLinUtils.getInstance().showToast(TalviLinUtils.getInstance().getMJString("ssdk_google_plus_client_inavailable"));
			return;
		}

		// Removing a still-valid authorization makes authorize prompt the user again instead of
		// reusing cached credentials.
		if (platform.isAuthValid()) {
			// 如果授权就删除授权资料
			platform.removeAccount(true);
		}
		authorize(platform, platformType, loginType);

	}

	public void ShareLogout(String platName, int platformType, int loginType) {
		Platform platformout = ShareSDK.getPlatform(platName);
		// The stored account is removed only when the platform reports itself valid.
		if (platformout.isValid()) {
			platformout.removeAccount();
		}
	}


	private void authorize(Platform plat, final int platformType, final int loginType) {
		// A null platform returns without registering a listener, so no callback reaches Unity.
		if (plat == null) {
			return;
		}

		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int arg1, Throwable arg2) {
				TalviLinUtils.getInstance().printf("login onError  arg1=" + arg1 + " arg2=" + arg2);
				TalviLinUtils.getInstance().showToast("sign in failed! 2");
			}

			@Override
			public void onComplete(Platform platform, int arg1,
					HashMap<String, Object> arg2) {

				TalviLinUtils.getInstance().printf("onComplete arg1=" + arg1 + " arg2=" + arg2);

				// Reads the user data that the platform stored once authorization completed.
				PlatformDb platDB = plat.getDb(); // 获取数据库中的用户数据
				String token = platDB.getToken();
				String UserGender = platDB.getUserGender();
				String UserIcon = platDB.getUserIcon();
				String UserId = platDB.getUserId();
				String UserName = platDB.getUserName();

				// Fields are joined with the separator "OnLoginCallBack". For example, loginType 1
				// with platformType 2 sends "2OnLoginCallBack" + id + "OnLoginCallBack" + name +
				// "OnLoginCallBack" + token + "OnLoginCallBack" + app key. A loginType outside 0–2
				// sends nothing.
				if (loginType == 0) { //登录
					String app_id = "YOUR_SHARESDK_APP_KEY";
					TalviLinUnityAccess.getInstance().OnLoginCallBack(app_id + "OnLoginCallBack" + UserId + "OnLoginCallBack" + token);
				} else if (loginType == 1) { //切换账号
					String app_id = "YOUR_SHARESDK_APP_KEY";
					TalviLinUnityAccess.getInstance().onRUSwitchAccountCallBack(platformType + "OnLoginCallBack" + UserId + "OnLoginCallBack" + UserName + "OnLoginCallBack" + token + "OnLoginCallBack" + app_id);
				} else if (loginType == 2) { //绑定账号
					String app_id = "YOUR_SHARESDK_APP_KEY";
					TalviLinUnityAccess.getInstance().onRUBindAccountCallBack(platformType + "OnLoginCallBack" + UserId + "OnLoginCallBack" + UserName + "OnLoginCallBack" + token + "OnLoginCallBack" + app_id);
				}

				TalviLinUtils.getInstance().printf("bind ----" + loginType + "----- Login Success !");
				TalviLinUtils.getInstance().printf("Share Login CallBack: UserGender=" + UserGender + " UserIcon=" + UserIcon + " UserId=" + UserId + " UserName=" + UserName);

				// After a Google login (platformType 2), the account is logged out right after its
				// data has been forwarded.
				switch (platformType) {
				case 2://Google
					TalviLinUtils.getInstance().printf("google+ 1");
					ShareLogout("GooglePlus", 2, 0);
					break;

				default:
					break;
				}

			}

			// A cancelled authorization sends nothing back to Unity.
			@Override
			public void onCancel(Platform platform, int arg1) {
			}
		});
		plat.authorize();
	}

	public void ShareSuccessCallBack(Message msg) {
		TalviLinUtils.getInstance().printf("分享成功回调 msg =" + msg.toString());
		// msg.obj is cast to Platform, so the message must carry the platform that shared. Names
		// are matched ignoring case: GooglePlus gives 4, Facebook 3, VKontakte 8, and any other
		// name 0.
		String platfomeName = ((Platform) msg.obj).getName();

		if (platfomeName.equalsIgnoreCase("GooglePlus")) {
			TalviLinUtils.getInstance().printf("googleplus 分享成功回调");
			TalviLinUnityAccess.getInstance().OnRUShareCallBack("4");
		} else if (platfomeName.equalsIgnoreCase("Facebook")) {
			TalviLinUtils.getInstance().printf("facebook 分享成功回调");
			TalviLinUnityAccess.getInstance().OnRUShareCallBack("3");
		} else if (platfomeName.equalsIgnoreCase("VKontakte")) {//vk
			TalviLinUtils.getInstance().printf("vkontakte 分享成功回调");
			TalviLinUnityAccess.getInstance().OnRUShareCallBack("8");
		} else {
			TalviLinUnityAccess.getInstance().OnRUShareCallBack("0");
		}
	}

}
