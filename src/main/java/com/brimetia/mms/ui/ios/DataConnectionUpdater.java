/*
 * Runnable that records a data state and network type on a StatusBar and redraws the shared
 * wifi_stat image as a mobile-data icon. The icon is touched only when wifi is off or mobile data
 * is connected. It is then shown only if wifi or data is connected, and its picture is picked from
 * statusBar.dataIcons by network type. Unknown or unlisted types hide it.
 */
package com.brimetia.mms.ui.ios;

import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

class DataConnectionUpdater implements Runnable
{
	final StatusBar statusBar;
	final int dataState;
	final int networkType;
	
	DataConnectionUpdater(StatusBar statusBar, int dataState, int networkType)
	{
		this.statusBar = statusBar;
		this.dataState = dataState;
		this.networkType = networkType;
	}

	@Override
	public void run()
	{
		ImageView wifiStat = (ImageView)statusBar.findViewById(My.R.id.wifi_stat);
		// Saved so WifiVisibilityUpdater can redraw the data icon once wifi goes off.
		statusBar.dataState = dataState;
		statusBar.networkType = networkType;
		
		// Does nothing while wifi is connected, unless mobile data is connected.
		if (!statusBar.wifiConnected || TelephonyManager.DATA_CONNECTED == dataState)
		{
			if (networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN)
			{
				// With wifi off and data not connected, the view is hidden, yet the switch below
				// still sets its picture. For example, EDGE stores dataIcons[1] while the view
				// stays hidden.
				if (statusBar.wifiConnected || TelephonyManager.DATA_CONNECTED == dataState)
					wifiStat.setVisibility(View.VISIBLE);
				else
					wifiStat.setVisibility(View.GONE);
				
				// dataIcons needs at least five entries; unlisted types hide the icon.
				switch (networkType)
				{
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_CDMA:
						wifiStat.setImageResource(statusBar.dataIcons[2]);
						break;

					case TelephonyManager.NETWORK_TYPE_EDGE:
						wifiStat.setImageResource(statusBar.dataIcons[1]);
						break;

					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						wifiStat.setImageResource(statusBar.dataIcons[3]);
						break;

					case TelephonyManager.NETWORK_TYPE_1xRTT:
						wifiStat.setImageResource(statusBar.dataIcons[0]);
						break;

					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						wifiStat.setImageResource(statusBar.dataIcons[4]);
						break;

					// Types without a case, such as LTE, hide the icon even if it was just made
					// visible above.
					default:
						wifiStat.setVisibility(View.GONE);
						break;
				}
			}
			else
			{
				wifiStat.setVisibility(View.GONE);
			}
		}
	}
}
