/*
 * Singleton that drives the download of the main expansion file through the expansion downloader
 * library. startDownloaderOBB checks whether the expected file exists. If it does not, it builds a
 * PendingIntent that relaunches the activity and asks the library to start UnityDownloaderService,
 * connecting a client stub when a download is needed. The activity's onResume, onStop and
 * onDestroy must be forwarded here so the stub connects and disconnects with it.
 * onDownloadProgress turns each progress report into strings, which getDownloaderOBBProgressInfo
 * joins for callers that poll.
 */
package com.talvilin.google.obb.downloader;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.talvilin.crystal.utils.TalviLinUtils;
import com.talvilin.google.masterasnov.TalviLinActivity;

public class UnityDownloaderOBB {
	private static UnityDownloaderOBB instance = null;

	public UnityDownloaderOBB() {
	}

	public static UnityDownloaderOBB getInstance() {
		if (instance == null) {
			instance = new UnityDownloaderOBB();
		}

		return instance;
	}

    private static final String LOG_TAG = "OBB";

    /**
     * Written by onDownloadProgress and read by getDownloaderOBBProgressInfo. They start empty, so
     * a poll before any progress returns "_____".
     */
    public String m_currentSpeed = "";
	public String m_remainingTime = "";
	public String m_progressTotal = "";
	public String m_currentProgress = "";

	public String m_countScale = "";
	public String m_downloadProgress = "";
    
    /**
     * Created only when a download is required. Otherwise it stays null, and the lifecycle methods
     * below do nothing.
     */
    private IStub mDownloaderClientStub;
    private IDownloaderService mRemoteService;
    
	public void startDownloaderOBB() {

		if (!TalviLinUtils.getInstance().fileIsExists(getGoogleOBBFilePath(), false)) {
			(TalviLinActivity.getInstance()).runOnUiThread(new Runnable() {
				public void run() {
					// Build an Intent to start this activity from the
					// Notification
					Intent notifierIntent;
					try {
						// The relaunch intent copies the current intent's action and categories,
						// so tapping the download notification reopens the activity the way it was
						// first launched.
						notifierIntent= (TalviLinActivity.getInstance()).getIntent();

						Intent intentToLaunchThisActivityFromNotification = new Intent(
								(TalviLinActivity.getInstance()), (TalviLinActivity.getInstance()).getClass());
						intentToLaunchThisActivityFromNotification
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentToLaunchThisActivityFromNotification
								.setAction(notifierIntent.getAction());

						if (notifierIntent.getCategories() != null) {
							for (String category : notifierIntent
									.getCategories()) {
								intentToLaunchThisActivityFromNotification
										.addCategory(category);
							}
						}

						// Build PendingIntent used to start the activity
						PendingIntent pendingIntent = PendingIntent.getActivity(
								(TalviLinActivity.getInstance()), 0,
								intentToLaunchThisActivityFromNotification,
								PendingIntent.FLAG_UPDATE_CURRENT);

						// Returns NO_DOWNLOAD_REQUIRED when the expansion files are already valid;
						// in that case no stub is made.
						int startResult = DownloaderClientMarshaller
								.startDownloadServiceIfRequired(
										(TalviLinActivity.getInstance()), pendingIntent, UnityDownloaderService.class);

						// If download has started, connect a client stub to
						// receive download progress
						if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {

							// Instantiate a member instance of IStub
							mDownloaderClientStub = DownloaderClientMarshaller
									.CreateStub((TalviLinActivity.getInstance()),
											UnityDownloaderService.class);
							mDownloaderClientStub.connect((TalviLinActivity.getInstance()));
						}
					} catch (PackageManager.NameNotFoundException e) {
						Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
						e.printStackTrace();
					}
				}
			});
		}
	}

	public String getGoogleOBBFilePath() {
		// The true argument asks for the main expansion file name for the current version code.
		// generateSaveFileName then places that name in the library's save directory.
		String fileName = Helpers.getExpansionAPKFileName((TalviLinActivity.getInstance()), true,
				TalviLinUtils.getInstance().getVersionCode());
		String destinationPath = Helpers.generateSaveFileName(
				(TalviLinActivity.getInstance()), fileName);

		return destinationPath;
	}

	public String getDownloaderOBBProgressInfo() {
		// Order is speed_remaining_total_progress_percent_progressString, with "_" between fields.
		// Callers must split in this order, and no field may contain "_".
		return new StringBuilder().append(m_currentSpeed).append("_")
				.append(m_remainingTime).append("_")
				.append(m_progressTotal).append("_")
				.append(m_currentProgress).append("_")
				.append(m_countScale).append("_")
				.append(m_downloadProgress).toString();
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public void onResume() {
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.connect((TalviLinActivity.getInstance()));
		}
	}
	
	/**
	 * onStop and onDestroy both disconnect the stub; onResume reconnects it.
	 */
	public void onStop() {
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.disconnect((TalviLinActivity.getInstance()));
		}
	}
	
	public void onDestroy() {
		if (null != mDownloaderClientStub) {
			mDownloaderClientStub.disconnect((TalviLinActivity.getInstance()));
		}
	}
	
	public void onServiceConnected(Messenger m) {
		// Wraps the service's messenger in a proxy, then registers the stub's messenger so the
		// service sends its updates to this client. mDownloaderClientStub must already exist.
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}
	
	public void onDownloadProgress(DownloadProgressInfo progress) {
		this.m_currentSpeed = Helpers.getSpeedString(progress.mCurrentSpeed);
		this.m_remainingTime = Helpers.getTimeRemaining(progress.mTimeRemaining);
		// Shifting right by 8 divides the byte count by 256: 1,048,576 becomes 4096.
		this.m_progressTotal = new StringBuilder().append((int)(progress.mOverallTotal >> 8)).toString();
		this.m_currentProgress = new StringBuilder().append((int)(progress.mOverallProgress  >> 8)).toString();
		// Integer percentage: 30,000,000 of 120,000,000 gives 3,000,000,000/120,000,000 = 25,
		// stored as "25%".
		this.m_countScale = new StringBuilder().append(Long.toString(progress.mOverallProgress*100L/progress.mOverallTotal)).append("%").toString();
		this.m_downloadProgress = Helpers.getDownloadProgressString(progress.mOverallProgress, progress.mOverallTotal);
	}
}
