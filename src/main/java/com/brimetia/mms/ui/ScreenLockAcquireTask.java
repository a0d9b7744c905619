/*
 * Defers acquireScreenLock on the held popup until the runnable runs, for example after being
 * posted.
 */
package com.brimetia.mms.ui;

/**
 * Runnable that makes the given popup acquire the screen lock when run.
 */
class ScreenLockAcquireTask implements Runnable {
	final brimeTiaPopMessage popMessage;

	ScreenLockAcquireTask(brimeTiaPopMessage popMessage) {
		this.popMessage = popMessage;
	}

	@Override
	public void run() {		
		
		popMessage.acquireScreenLock();
	}
}
