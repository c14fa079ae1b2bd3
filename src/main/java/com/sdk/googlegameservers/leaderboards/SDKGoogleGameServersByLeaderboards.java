/*
 * Shows a Google Play Games leaderboard screen and submits scores through a GoogleApiClient that
 * the caller supplies, using one shared instance that is created lazily. Both operations check
 * their arguments first and then check whether the client is connected. When the client is not
 * connected, they ask it to connect and return without retrying, so the caller has to call again
 * once it is connected. Showing a leaderboard posts the intent launch to the UI thread, and
 * submitting a score logs only the status code of the asynchronous result.
 */
package com.sdk.googlegameservers.leaderboards;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.log.googlegameservices.SDKLogMgrByGoogleGameServers;

/**
 * Helper for showing Google Play Games leaderboards and submitting scores. Every call needs
 * a connected GoogleApiClient from the caller.
 */
public class SDKGoogleGameServersByLeaderboards {
	
	// 请求显示排行榜回调ID
	private static final int REQUEST_LEADERBOARD = 9004;
	
	/**
	 * Created on the first getInstance call; the class holds no other state, so the instance only
	 * groups the two calls.
	 */
	private static SDKGoogleGameServersByLeaderboards _m_instance = null;
	
	/**
	 * Returns the shared instance, constructing it on first use.
	 */
	public static SDKGoogleGameServersByLeaderboards getInstance()
	{
		if( null == _m_instance )
			_m_instance = new SDKGoogleGameServersByLeaderboards();
		
		return  _m_instance;			
	}
	
	/**
	 * 显示GoogleGameServers排行榜
	 * @param _googleApiClient	Google认证连接对象
	 * @param _activity 主页面
	 * @param _leaderboardId	排行榜ID
	 */
	public void showLeaderboards(final GoogleApiClient _googleApiClient, final Activity _activity,
			final String _leaderboardId)
	{
		SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByLeaderboards 显示排行榜接口");
		
		// An empty leaderboard ID is rejected along with null arguments; nothing is launched, and
		// no callback exists to report the failure to the caller.
		if( null == _googleApiClient || null == _activity || null == _leaderboardId || _leaderboardId.isEmpty() )
		{
			SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByLeaderboards 显示Google排行榜失败 " +
					"null == _googleApiClient || null == _activity ");
			return;
		}
		
		// A disconnected client triggers connect() and the request is dropped rather than queued,
		// so the leaderboard only appears if the caller repeats the call after connecting.
		if( false == _googleApiClient.isConnected() )
		{
			SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByLeaderboards 显示Google排行榜失败 " +
					"!_googleApiClient.isConnected () ");

			// 重新连接
			_googleApiClient.connect();
			return;
		}
		
		// runOnUiThread runs the launch immediately when already on the UI thread and otherwise
		// queues it there.
		_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByLeaderboards 显示Google排行榜 接口");
				
				// The activity's own onActivityResult receives the outcome under
				// REQUEST_LEADERBOARD; nothing in this class handles it.
				_activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_googleApiClient, _leaderboardId),
						REQUEST_LEADERBOARD );
			}
		});
	}
	
	/**
	 * 提交排行榜分数
	 * @param _googleApiClient	 Google认证连接对象
	 * @param _score	 分数
	 * @param _leaderboardId	 排行榜ID
	 */
	public void submitScore(GoogleApiClient _googleApiClient, long _score,
			final String _leaderboardId)
	{
		SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByLeaderboards 提交排行榜分数接口");
		
		// Same validation as showLeaderboards except that no Activity is needed, because
		// submitting shows no UI.
		if( null == _googleApiClient || null == _leaderboardId || _leaderboardId.isEmpty() )
		{
			SDKLogMgrByGoogleGameServers.getInstance().logError("调用SDKGoogleGameServersByLeaderboards 提交排行榜分数接口失败 " +
					"null == _googleApiClient || _leaderboardId==null || _leaderboardId.isEmpty () ");
			return;
		}
		
		SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByLeaderboards 提交排行榜分数接口 _leaderboardId=",
				_leaderboardId , " _score=" + _score);
		
		// Same reconnect-and-return handling as showLeaderboards; the score is not kept, so it
		// must be submitted again after the client connects.
		if( false == _googleApiClient.isConnected() )
		{
			SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByLeaderboards 提交排行榜分数接口 _leaderboardId=" ,
					_leaderboardId , " _score=" + _score ," 判断 !_googleApiClient.isConnected ()");

			// 重新连接
			_googleApiClient.connect();
			return;
		}
		
		// submitScoreImmediate sends the score as its own request, and the callback runs when it
		// completes; only the status code is logged, so the caller never learns whether the
		// submission succeeded.
		Games.Leaderboards.submitScoreImmediate(_googleApiClient,
				_leaderboardId, _score).setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult> () 
				{
					@Override
					public void onResult(Leaderboards.SubmitScoreResult res) {
						SDKLogMgrByGoogleGameServers.getInstance().log("调用SDKGoogleGameServersByLeaderboards 提交排行榜分数接口" +
								" (0表示成功) 回调："+ res.getStatus().getStatusCode());
					}
				});
	}
	
}
