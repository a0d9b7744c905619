/*
 * Checks SmsReceiverService while polling is not stopped. It starts the status bar service when
 * that service is running and not busy, and stops it otherwise, then reposts itself in three
 * seconds while the show preference stays on.
 */
package com.brimetia.mms.ui.ios;

import com.brimetia.mms.transaction.SmsReceiverService;
import com.brimetia.mms.ui.cb.StatusbarCb;

class StatusbarPollTask implements Runnable {
	final StatusBarController statusBarController;

	StatusbarPollTask(StatusBarController controller) {
		statusBarController = controller;
	}

	public void run() {
		if (!StatusBarController.stopped) {
			if (SmsReceiverService.isRunning(statusBarController.context)
					&& !SmsReceiverService.isBusy(statusBarController.context)) {

				StatusbarCb.startStatusbarService(statusBarController.context);
			} else {
				StatusbarCb.stopStatusbarService(statusBarController.context);
			}
			// Once the preference is off or stopped is set, the loop ends, and only a new
			// controller starts polling again.
			if (statusBarController.isStatusbarEnabled())
				statusBarController.handler.postDelayed(statusBarController.pollTask, 3000L);
		}
	}
}
