/*
 * Singleton through which Java reports SDK events to Unity. Each method forwards to
 * UnityPlayer.UnitySendMessage with the target game object, a method name equal to its own, and a
 * string payload, and Unity then calls that method on the object's scripts.
 */
package com.talvilin.crystal.access;

import com.unity3d.player.UnityPlayer;

/**
 * Java到Unity的回调，每个回调以同名方法发送给Unity的游戏对象
 */
public class TalviLinUnityAccess {

	/**
	 * The Unity game object that receives every callback; the scene's camera carries the SDK script.
	 */
	private static final String UnityGameObject = "Main Camera";

	private static TalviLinUnityAccess instance = null;

	public static TalviLinUnityAccess getInstance() {
		if (instance == null) {
			instance = new TalviLinUnityAccess();
		}
		return instance;
	}

	public void OnSDKInitFinishCallBack(String msg) {
		// The method-name strings must match the receiving script's methods exactly, case
		// included, so renaming a Java method here does not rename the Unity side.
		UnityPlayer.UnitySendMessage(UnityGameObject, "OnSDKInitFinishCallBack", msg);
	}

	public void OnSDKVersionUpdateFinishCallBack() {
		// Events with no data still pass an empty string as the payload, since UnitySendMessage
		// always takes one.
		UnityPlayer.UnitySendMessage(UnityGameObject, "OnSDKVersionUpdateFinishCallBack", "");
	}

	public void OnLogoutCallBack() {
		UnityPlayer.UnitySendMessage(UnityGameObject, "OnLogoutCallBack", "");
	}

	public void OnLoginCallBack(String msg) {
		UnityPlayer.UnitySendMessage(UnityGameObject, "OnLoginCallBack", msg);
	}

	public void showMessage(String msg) {
		UnityPlayer.UnitySendMessage(UnityGameObject, "showMessage", msg);
	}

	public void onGooglePayOrderIDCallBack(String msg) {
		UnityPlayer.UnitySendMessage(UnityGameObject, "onGooglePayOrderIDCallBack", msg);
	}

	public void onRUBindAccountCallBack(String msg) {
		UnityPlayer.UnitySendMessage(UnityGameObject, "onRUBindAccountCallBack", msg);
	}

	public void onRUSwitchAccountCallBack(String msg) {
		UnityPlayer.UnitySendMessage(UnityGameObject, "onRUSwitchAccountCallBack", msg);
	}

	public void OnGetSDKConfigCallBack(String msg) {
		UnityPlayer.UnitySendMessage(UnityGameObject, "OnGetSDKConfigCallBack", msg);
	}

	public void OnCheckAppProcessCallBack(String msg) {
		UnityPlayer.UnitySendMessage(UnityGameObject, "OnCheckAppProcessCallBack", msg);
	}
}
