/*
 * Runnable that shows a battery percentage as text in the StatusBar, in the bar's text color, and
 * picks the matching battery icon from its batteryIcons table.
 */
package com.brimetia.mms.ui.ios;

import android.widget.ImageView;
import android.widget.TextView;

class BatteryLevelUpdater implements Runnable
{
	final StatusBar statusBar;
	final int batteryLevel;
	
	BatteryLevelUpdater(StatusBar statusBar, int batteryLevel)
	{
		this.statusBar = statusBar;
		this.batteryLevel = batteryLevel;
	}

	@Override
	public void run()
	{
		TextView batteryPanelInfoTextView = (TextView)statusBar.findViewById(My.R.id.quantity);
		batteryPanelInfoTextView.setTextColor(statusBar.textColor);
		batteryPanelInfoTextView.setText(String.valueOf(batteryLevel) + "%");
		
		// Rounds the percentage to the nearest step of sixteen: 50% gives 50/16 + 0.5 = 3.625,
		// which truncates to index 3, and 100% gives 6.75, index 6.
		int batteryImageIndex = (int)(batteryLevel / 16.0f + 0.5f);
		
		// An index beyond the icon table leaves the image as it was.
		if (batteryImageIndex >= 0 && batteryImageIndex < statusBar.batteryIcons.length)
		{
			ImageView batteryImageView = (ImageView)statusBar.findViewById(My.R.id.battery);
			batteryImageView.setImageResource(statusBar.batteryIcons[batteryImageIndex]);
		}
	}
}
