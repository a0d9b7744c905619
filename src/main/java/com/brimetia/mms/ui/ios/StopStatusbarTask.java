/*
 * Stops the status bar service, then sets the shared stopped flag, which ends status bar polling
 * for every controller.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;

import com.brimetia.mms.ui.cb.StatusbarCb;

final class StopStatusbarTask implements Runnable {
	final Context context;

	StopStatusbarTask(Context context) {
		this.context = context;
	}

	public void run() {
		StatusbarCb.stopStatusbarService(context);
		StatusBarController.stopped = true;
	}
}
