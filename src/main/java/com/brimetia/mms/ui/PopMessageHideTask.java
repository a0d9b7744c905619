package com.brimetia.mms.ui;

/**
 * Runnable that makes the given popup acquire the screen lock when run.
 */
class PopMessageHideTask implements Runnable {
	final brimeTiaPopMessage popMessage;

	PopMessageHideTask(brimeTiaPopMessage popMessage) {
		this.popMessage = popMessage;
	}

	@Override
	public void run() {		
		
		popMessage.acquireScreenLock();
	}
}
