/*
 * Runnable that shows or hides the Wi-Fi icon and records the state in StatusBar.wifiConnected.
 * Showing resets the icon to the lowest level, and hiding refreshes the data-connection display
 * through onStatusChanged with the bar's stored data state and network type.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;
import android.widget.ImageView;

class WifiVisibilityUpdater implements Runnable
{
	final StatusBar statusBar;
	final boolean wifiEnabled;
	
	WifiVisibilityUpdater(StatusBar statusBar, boolean wifiEnabled)
	{
		this.statusBar = statusBar;
		this.wifiEnabled = wifiEnabled;
	}

	@Override
	public void run()
	{
		// Set before the redraw below, since DataConnectionUpdater and WifiLevelUpdater read it.
		statusBar.wifiConnected = wifiEnabled;
		ImageView wifiStat = (ImageView)statusBar.findViewById(My.R.id.wifi_stat);
		
		if (wifiEnabled)
		{
			wifiStat.setVisibility(View.VISIBLE);
			// Index 0 requires the Wi-Fi icon table to hold at least one entry.
			wifiStat.setImageResource(statusBar.wifiSignalIcons[0]);
		}
		else
		{
			wifiStat.setVisibility(View.GONE);
			statusBar.onStatusChanged(statusBar.dataState, statusBar.networkType);
		}
	}
}
