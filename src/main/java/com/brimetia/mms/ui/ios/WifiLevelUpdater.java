/*
 * Runnable that sets the Wi-Fi icon from the StatusBar wifiSignalIcons table by level, but only
 * while the bar marks Wi-Fi as connected.
 */
package com.brimetia.mms.ui.ios;

import android.widget.ImageView;

class WifiLevelUpdater implements Runnable
{
	final StatusBar statusBar;
	final int wifiLevel;
	
	WifiLevelUpdater(StatusBar statusBar, int wifiLevel)
	{
		this.statusBar = statusBar;
		this.wifiLevel = wifiLevel;
	}

	@Override
	public void run()
	{
		// A level outside the table, such as -1, is ignored.
		if (statusBar.wifiConnected && wifiLevel >= 0 && wifiLevel < statusBar.wifiSignalIcons.length)
		{
			ImageView wifiStat = (ImageView)statusBar.findViewById(My.R.id.wifi_stat);
			
			if (wifiStat != null)
				wifiStat.setImageResource(statusBar.wifiSignalIcons[wifiLevel]);
		}
	}
}
