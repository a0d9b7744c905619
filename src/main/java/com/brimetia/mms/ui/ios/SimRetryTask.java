/*
 * Delayed Runnable that makes StatusBarReceiver check the SIM state again when it runs.
 */
package com.brimetia.mms.ui.ios;

class SimRetryTask implements Runnable
{
	final StatusBarReceiver statusBarReceiver;
	
	SimRetryTask(StatusBarReceiver statusBarReceiver)
	{
		this.statusBarReceiver = statusBarReceiver;
	}
	
	@Override
	public void run()
	{
		statusBarReceiver.updateSim();
	}
}
