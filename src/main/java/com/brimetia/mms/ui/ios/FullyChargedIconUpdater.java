/*
 * Runnable that sets the StatusBar's battery image to its charging-finished icon. It holds only
 * the status bar and keeps no state of its own.
 */
package com.brimetia.mms.ui.ios;

import android.widget.ImageView;

class FullyChargedIconUpdater implements Runnable
{
	final StatusBar statusBar;
	
	FullyChargedIconUpdater(StatusBar statusBar)
	{
		this.statusBar = statusBar;
	}

	@Override
	public void run()
	{
		// Shows the fixed finished-charging icon, whatever the level.
		ImageView batteryPanel = (ImageView)statusBar.findViewById(My.R.id.battery);
		batteryPanel.setImageResource(statusBar.chargingFinishedIconRes);
	}
}
