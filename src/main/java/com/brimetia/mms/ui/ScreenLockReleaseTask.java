/*
 * Counterpart of ScreenLockAcquireTask, so releasing the lock can be posted or delayed in the same
 * way as acquiring it.
 */
package com.brimetia.mms.ui;

/**
 * Runnable that releases the screen lock; the call is static, not per popup.
 */
class ScreenLockReleaseTask implements Runnable {
	final brimeTiaPopMessage popMessage;

	ScreenLockReleaseTask(brimeTiaPopMessage popMessage) {
		this.popMessage = popMessage;
	}

	@Override
	public void run() {
		
		brimeTiaPopMessage.releaseScreenLock();
	}
}
