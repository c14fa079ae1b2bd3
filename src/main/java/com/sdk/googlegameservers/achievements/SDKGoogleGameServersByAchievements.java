/*
 * Wraps the Google Play Games achievements API around a GoogleApiClient supplied by the caller.
 * One method opens the achievements screen and the other unlocks a single achievement by id. Both
 * need a connected client; if it is not connected, they start a connection and drop the request,
 * so the caller must call again later. Failures are only logged and nothing is returned to the
 * caller.
 */
package com.sdk.googlegameservers.achievements;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.log.googlegameservices.SDKLogMgrByGoogleGameServers;

public class SDKGoogleGameServersByAchievements {
	// 静态
	private static SDKGoogleGameServersByAchievements _m_instance = null;

	public static SDKGoogleGameServersByAchievements getInstance() {
		if (null == _m_instance) {
			_m_instance = new SDKGoogleGameServersByAchievements();
		}
		return _m_instance;
	}

	// 常量
	private static final int REQUEST_ACHIEVEMENTS = 9003;

	// 方法 调用显示Google成就接口
	public void showAchievements(final GoogleApiClient _googleApiClient, final Activity _activity) {
		SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByAchievements 显示成就接口");

		if (null == _googleApiClient || null == _activity) {
			SDKLogMgrByGoogleGameServers.getInstance().logError("调用显示Google成就失败 null == _googleApiClient || null == _activity ");
			return;
		}

		// connect() only begins connecting; the screen is not shown when the connection later
		// succeeds, so a second call is needed.
		if (!_googleApiClient.isConnected()) {
			SDKLogMgrByGoogleGameServers.getInstance().logError("调用显示Google成就失败 !_googleApiClient.isConnected () ");
			_googleApiClient.connect();
			return;
		}

		// 显示成就的Activity
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByAchievements 显示成就接口 显示成就");
				// Posted to the UI thread so showAchievements can be called from any thread;
				// REQUEST_ACHIEVEMENTS lets the activity's onActivityResult recognize when this
				// screen returns.
				_activity.startActivityForResult(Games.Achievements.getAchievementsIntent(_googleApiClient), REQUEST_ACHIEVEMENTS);
			}
		});
	}

	// 方法 调用解锁Google成就Id
	public void unlockImmediate(GoogleApiClient _googleApiClient, String _achievementId) {
		SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByAchievements 解锁成就接口");

		if (null == _googleApiClient || _achievementId == null || _achievementId.isEmpty()) {
			SDKLogMgrByGoogleGameServers.getInstance()
					.logError("调用SDKGoogleGameServersByAchievements 解锁成就接口失败 null == _googleApiClient || _achievementId==null || _achievementId.isEmpty () ");
			return;
		}
		SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByAchievements 解锁成就接口 _achievementId=", _achievementId);

		if (!_googleApiClient.isConnected()) {
			SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByAchievements 解锁成就接口 _achievementId=", _achievementId,
					" 判断 !_googleApiClient.isConnected ()");
			_googleApiClient.connect();
			return;
		}

		// The outcome is only logged: status code 0 means success, and any other code is written
		// out with no retry and no report to the caller.
		Games.Achievements.unlockImmediate(_googleApiClient, _achievementId).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
			@Override
			public void onResult(Achievements.UpdateAchievementResult res) {
				SDKLogMgrByGoogleGameServers.getInstance()
						.log("调用SDKGoogleGameServersByAchievements 解锁成就接口 (0表示成功) 回调：" + res.getStatus().getStatusCode());
			}
		});
	}

}
