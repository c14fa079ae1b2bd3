/*
 * Records game-progress events and forwards them to AppsFlyer, Facebook app events and Google
 * Analytics. A single lazily created instance holds the current account, server and role details.
 * statistical() fills these from semicolon-separated messages whose first field is a numeric event
 * id, and clear() resets them. applicationOncreate sets up the VK SDK. onCreate first posts
 * message "0", then sets up Facebook, activates its app events and, when AppsFlyer is enabled,
 * registers a conversion listener and starts tracking. Each message is parsed on the caller's
 * thread and handled on a new background thread, while the remaining lifecycle hooks only log.
 */
package com.talvilin.crystal.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.talvilin.google.masterasnov.TalviLinActivity;
import com.talvilin.google.masterasnov.MyApplication;
import com.vk.sdk.VKSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏统计类
 */
public class TalvilinStatistical {

	/**
	 * Created on the first getInstance call and reused for every later call.
	 */
	private static TalvilinStatistical instance = null;

	public static TalvilinStatistical getInstance() {
		if (null == instance)
			instance = new TalvilinStatistical();
		return instance;
	}

	// 统计消息定义
	public final byte Statistical_LaunchGame = 0;
	public final byte Statistical_AssetsDowload = 1;
	public final byte Statistical_AssetsAnalytical = 2;
	public final byte Statistical_LoginScreen = 3;
	public final byte Statistical_EnterGame = 4;
	public final byte Statistical_CreationRoleScreen = 5;
	public final byte Statistical_NoviceLevelStart = 6;
	public final byte Statistical_NoviceLevelEnd = 7;
	public final byte Statistical_EnterMainLevel = 8;
	public final byte Statistical_RoleLevelUp = 9;
	public final byte Statistical_PrepaidScreen = 10;
	public final byte Statistical_PaySucceed = 11;
	public final byte Statistical_Logout = 12;
	public final byte Statistical_GetLoginReward = 13;
	public final byte Statistical_GetPurchaseReward = 14;
	public final byte Statistical_LoginSucceed = 15;
	public final byte Statistical_CreationRoleSucceed = 16;
	/**
	 * These ids are the values expected in the first field of a statistical message; 17 has no
	 * constant, and ids 3, 13 and 14 have no case in statistical, so they send nothing.
	 */
	public final byte Statistical_ViewProduct = 18;
	public final byte Statistical_CloseMall = 19;

	/**
	 * Checked inside each handler when it runs, so a change also affects messages whose threads
	 * have not yet run; isOpenAppsFlyer also gates AppsFlyer setup in onCreate.
	 */
	public static boolean isOpenAppsFlyer = true;
	public static boolean isOpenFacebook = true;
	public static boolean isOpenAnalytics = true;

	/**
	 * Session fields start empty; each message type overwrites only the fields it carries, so
	 * earlier values persist until overwritten or until logout (id 12) calls clear.
	 */
	private String m_GameAccount = "";
	private String m_GamePlatoremID = "";
	private String m_GameServerID = "";
	private String m_GameServerName = "";
	private String m_GameRoleID = "";
	private String m_GameRoleName = "";
	private String m_GameRoleLevel = "";
	private String m_GamePartName = "";
	private String m_GameBalance = "";
	private String m_GameVip = "";

	private TalvilinStatistical() {
		clear();
	}

	/**
	 * Called by the constructor and by the logout message, id 12.
	 */
	public void clear() {
		m_GameAccount = "";
		m_GamePlatoremID = "";
		m_GameServerID = "";
		m_GameServerName = "";
		m_GameRoleID = "";
		m_GameRoleName = "";
		m_GameRoleLevel = "";
		m_GamePartName = "";
		m_GameBalance = "";
		m_GameVip = "";
	}

	// -----------------------------------settup statistical ---------------------------------------------------------------------------------
	public void applicationOncreate(Application _application) {
		// Runs at application start with the application context, before any activity's onCreate.
		VKSdk.initialize(_application.getApplicationContext());
	}

	public void onCreate(Activity _activity, Bundle savedInstanceState) {
		// The launch event (id 0) is posted before the SDK setup below, and it is sent from a
		// background thread.
		statistical("0");

		// Uses the activity from TalviLinActivity.getInstance rather than the _activity argument;
		// the callback only logs.
		FacebookSdk.sdkInitialize(TalviLinActivity.getInstance(), new FacebookSdk.InitializeCallback() {
			public void onInitialized() {
				TalviLinUtils.getInstance().printf("TalvilinStatistical FacebookSdk onInitialized()");
			}
		});
		activateAppForFacebook();

		// The listener callbacks only log; conversion and attribution data is not kept.
		if (isOpenAppsFlyer) {
			AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {

				@Override
				public void onInstallConversionFailure(String arg0) {
					TalviLinUtils.getInstance().printf(
							"SDKADByAppsFlyer applicaion oncreate init listener: onInstallConversionFailure() arg0:"
									+ arg0);
				}

				@Override
				public void onInstallConversionDataLoaded(Map<String, String> arg0) {
					TalviLinUtils.getInstance().printf(
							"SDKADByAppsFlyer applicaion oncreate init listener: onInstallConversionDataLoaded() ");
				}

				@Override
				public void onAttributionFailure(String arg0) {
					TalviLinUtils.getInstance().printf(
							"SDKADByAppsFlyer applicaion oncreate init listener: onAttributionFailure() arg0:" + arg0);
				}

				@Override
				public void onAppOpenAttribution(Map<String, String> arg0) {
					TalviLinUtils.getInstance().printf(
							"SDKADByAppsFlyer applicaion oncreate init listener: onAppOpenAttribution() ");
				}
			};

			// Initialises with the key, the listener and the application context, then
			// startTracking is given the Application itself.
			AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionDataListener,
					_activity.getApplicationContext());
			AppsFlyerLib.getInstance().startTracking(_activity.getApplication());
		}
	}

	public void onStart() {
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onStart");
	}

	public void onRestart() {
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onRestart");
	}

	public void onResume() {
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onResume");
	}

	public void onPause() {
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onPause");
	}

	public void onStop() {
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onStop");
	}

	public void onDestroy() {
		TalviLinUtils.getInstance().printf("TalvilinStatistical  onDestroy");
	}

	/**
	 * 统计数据格式： int类型 （具体消息id ）; 其余字段以;分隔
	 */
	public void statistical(String statisticalMSG) {
		// Null or empty messages are logged and dropped before any parsing.
		if (null == statisticalMSG || statisticalMSG.length() < 1) {
			TalviLinUtils.getInstance().DebugErrorLog("TalvilinStatistical statistical(msg) msg is null");
			return;
		}

		TalviLinUtils.getInstance().printf("TalvilinStatistical statisticalMSG = " + statisticalMSG);
		// Trailing empty fields are kept, so a blank last field still counts in the exact length
		// checks below.
		String[] statisticalArray = statisticalMSG.split(";", -1);
		// Parsed on the caller's thread, so a non-numeric id throws NumberFormatException to the
		// caller before any thread starts; "9;acc;1;S1;r7;Bob;12" gives type 9.
		final int statisticalType = Integer.parseInt(statisticalArray[0]);

		// Each message gets its own thread, so handlers for successive messages may run
		// concurrently and finish in any order.
		new Thread() {
			public void run() {
				switch (statisticalType) {
				case 0:
					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "Launch", null);
					}
					break;
				// 资源下载
				case 1:
					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "Assetsdownload", null);
					}
					break;
				// 分析
				case 2:
					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "Analytical", null);
					}
					break;
				// Needs exactly 5 fields: id, account, platform id, server id, server name;
				// "4;acc;p1;7;S7" stores acc, p1, 7 and S7 and sends no event.
				case 4:// Statistical_EnterGame
					// 角色登入游戏服
					if (statisticalArray.length != 5) {
						TalviLinUtils.getInstance().DebugErrorLog(
								"TalvilinStatistical statistical(msg) Statistical_LoginSucceed msg length != 5");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GamePlatoremID = statisticalArray[2];
					m_GameServerID = statisticalArray[3];
					m_GameServerName = statisticalArray[4];

					break;
				// 创建角色
				case 5:
					// Exactly 4 fields: id, account, server id, server name; the platform id is
					// left as it was.
					if (statisticalArray.length != 4) {
						TalviLinUtils.getInstance().DebugErrorLog(
								"TalvilinStatistical statistical(msg) Statistical_CreationRoleScreen msg length != 4");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];

					break;
				// Exactly 6 fields: id, account, server id, server name, role id, role name; then
				// AppsFlyer "Novice" and an Analytics registration/success event are sent.
				case 6:
					// 新手开始
					if (statisticalArray.length != 6) {
						TalviLinUtils.getInstance().DebugErrorLog(
								"TalvilinStatistical statistical(msg) Statistical_NoviceLevelStart msg length != 6");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];
					m_GameRoleID = statisticalArray[4];
					m_GameRoleName = statisticalArray[5];

					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "Novice", null);
					}

					if (isOpenAnalytics) {
						MyApplication.tracker()
								.send(new HitBuilders.EventBuilder("registration", "success").build());
					}

					break;
				// Same 6-field layout as id 6, but the values are only stored.
				case 7:
					// 新手结束
					if (statisticalArray.length != 6) {
						TalviLinUtils.getInstance().DebugErrorLog(
								"TalvilinStatistical statistical(msg) Statistical_NoviceLevelEnd msg length != 6");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];
					m_GameRoleID = statisticalArray[4];
					m_GameRoleName = statisticalArray[5];
					break;
				// Exactly 10 fields: id, account, server id, server name, role id, role name,
				// level, part name, balance, vip; then AppsFlyer "Main" is sent.
				case 8:
					// 进入游戏主界面（现在已经进入游戏）
					if (statisticalArray.length != 10) {
						TalviLinUtils.getInstance().DebugErrorLog(
								"TalvilinStatistical statistical(msg) Statistical_EnterGame msg length != 10");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];
					m_GameRoleID = statisticalArray[4];
					m_GameRoleName = statisticalArray[5];
					m_GameRoleLevel = statisticalArray[6];
					m_GamePartName = statisticalArray[7];
					m_GameBalance = statisticalArray[8];
					m_GameVip = statisticalArray[9];

					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "Main", null);
					}
					break;
				// Exactly 7 fields ending with the level, which names both events: level "12"
				// sends AppsFlyer "lv12" and Analytics action "Lv12".
				case 9:
					// 角色升级
					if (statisticalArray.length != 7) {
						TalviLinUtils.getInstance().DebugErrorLog(
								"TalvilinStatistical statistical(msg) Statistical_RoleLevelUp msg length != 7");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GameServerID = statisticalArray[2];
					m_GameServerName = statisticalArray[3];
					m_GameRoleID = statisticalArray[4];
					m_GameRoleName = statisticalArray[5];
					m_GameRoleLevel = statisticalArray[6];

					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "lv" + m_GameRoleLevel,
								null);
					}

					if (isOpenAnalytics) {
						MyApplication.tracker()
								.send(new HitBuilders.EventBuilder("RoleLevelUp", "Lv" + m_GameRoleLevel).build());
					}

					break;

				// Takes no fields beyond the id.
				case 10:
					// 打开商店界面（打开商城界面）
					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "open-mall", null);
					}

					break;
				case 11:
					// 充值成功
					if (isOpenAppsFlyer) {
						// 记录充值金额，单位为美元
						if (statisticalArray[2].equals("0.99") || statisticalArray[2].equals("2.99")
								|| statisticalArray[2].equals("4.99") || statisticalArray[2].equals("14.99")
								|| statisticalArray[2].equals("19.99") || statisticalArray[2].equals("49.99")
								|| statisticalArray[2].equals("99.99") || !statisticalArray[2].equals("5.99")) {
						}
						// Field 2 is the price in US dollars; "11;gem_pack;4.99" sends a purchase
						// with af_revenue 4.99 and af_currency USD, while a non-numeric price
						// throws on this background thread.
						float money = Float.valueOf(statisticalArray[2]);

						Map<String, Object> eventValue = new HashMap<String, Object>();
						eventValue.put("af_revenue", money);
						eventValue.put("af_currency", "USD");
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "purchase", eventValue);

						TalviLinUtils.getInstance()
								.printf("Statistical_PaySucceed AppsFlyer统计充值金额成功 Renvenue=" + money);
					}

					// Sent whether or not AppsFlyer is enabled, with field 1 as the event label.
					if (isOpenAnalytics) {
						MyApplication.tracker()
								.send(new HitBuilders.EventBuilder("InAppPurchase", statisticalArray[1]).build());
					}
					break;
				// Resets every stored session field to empty.
				case 12:
					// 登出
					clear();

					break;
				// Accepts 4 or more fields, unlike the exact checks above; stores account (field
				// 1) and platform id (field 2), then sends login events.
				case 15:// Statistical_LoginSucceed
					if (statisticalArray.length < 4) {
						TalviLinUtils.getInstance().DebugErrorLog(
								"TalvilinStatistical statistical(msg) Statistical_LoginSucceed msg length != 4");
						break;
					}
					m_GameAccount = statisticalArray[1];
					m_GamePlatoremID = statisticalArray[2];
					if (statisticalArray[3].equalsIgnoreCase("1")) {
					}
					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "Login", null);
					}
					if (isOpenAnalytics) {
						MyApplication.tracker()
								.send(new HitBuilders.EventBuilder("login", "success").build());
					}
					break;
				// Takes no fields and stores nothing.
				case 16:
					// 创建角色成功
					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "Rrole", null);
					}

					break;
				// Field 1 is sent under the key ProductID.
				case 18:
					// view商品
					if (isOpenAppsFlyer) {
						Map<String, Object> eventValue = new HashMap<String, Object>();
						eventValue.put("ProductID", statisticalArray[1]);
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "view", eventValue);
					}
					break;
				// Takes no fields beyond the id.
				case 19:
					// 关闭商店界面（关闭商城界面）
					if (isOpenAppsFlyer) {
						AppsFlyerLib.getInstance().trackEvent(TalviLinActivity.getInstance(), "close-mall", null);
					}
					break;
				// Ids with no case, such as 3, 13 and 14, end here without sending anything.
				default:
					break;
				}
			}
		}.start();
	}

	// activate the app event
	public void activateAppForFacebook() {
		// Also called from onCreate right after the Facebook SDK is initialised, using the same
		// activity instance.
		AppEventsLogger.activateApp(TalviLinActivity.getInstance(), "YOUR_FACEBOOK_APP_ID");
	}
}
