/*
 * Runnable that swaps the battery image in the StatusBar view to the icon at a given index of its
 * batteryIcons table.
 */
package com.brimetia.mms.ui.ios;

import android.widget.ImageView;

class BatteryLevelIconUpdater implements Runnable
{
	final StatusBar statusBar;
	final int batteryLevel;
	
	BatteryLevelIconUpdater(StatusBar statusBar, int batteryLevel)
	{
		this.statusBar = statusBar;
		this.batteryLevel = batteryLevel;
	}

	@Override
	public void run()
	{
		// An index outside the icon table is ignored, so a negative or too-large value leaves the
		// current image unchanged.
		if (batteryLevel >= 0 && batteryLevel < statusBar.batteryIcons.length)
		{
			final ImageView batteryImageView = (ImageView)statusBar.findViewById(My.R.id.battery);
			batteryImageView.setImageResource(statusBar.batteryIcons[batteryLevel]);
		}
	}
}
