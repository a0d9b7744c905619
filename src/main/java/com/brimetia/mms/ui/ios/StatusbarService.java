/*
 * Started service that asks a StatusBarController to show the status bar when it is created and on
 * each start, and to hide it when the service is destroyed.
 */
package com.brimetia.mms.ui.ios;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class StatusbarService extends Service {

	private StatusBarController statusBarController = null;
	
	/**
	 * The controller is created once on the application Context and reused by later starts.
	 */
	private void updateStatusBar() {
		if(statusBarController == null)
			statusBarController = new StatusBarController(getApplicationContext());
		statusBarController.setStatusbarVisible(true);
	}

	@Override
	public void onCreate() {
		Log.e("StatusbarService", "Service onCreate--->...");
		super.onCreate();
		updateStatusBar();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.e("StatusbarService", "Service onStart--->...");
		super.onStart(intent, startId);
		updateStatusBar();
	}

	@Override
	public void onDestroy() {
		Log.e("StatusbarService", "Service onDestroy--->...");
		super.onDestroy();
		if(statusBarController != null)
			statusBarController.setStatusbarVisible(false);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}

}
