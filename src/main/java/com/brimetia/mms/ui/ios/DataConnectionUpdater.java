package com.brimetia.mms.ui.ios;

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
		
		// Does nothing while wifi is connected, unless dataState is 2.
		if (!statusBar.wifiConnected || 2 == dataState)
		{
			if (networkType != 0)
			{
				if (statusBar.wifiConnected || 2 == dataState)
					wifiStat.setVisibility(View.VISIBLE);
				else
					wifiStat.setVisibility(View.GONE);
				
				// dataIcons needs at least five entries; unlisted types hide the icon.
				switch (networkType)
				{
					case 1:
					case 4:
						wifiStat.setImageResource(statusBar.dataIcons[2]);
						break;

					case 2:
						wifiStat.setImageResource(statusBar.dataIcons[1]);
						break;

					case 3:
					case 5:
					case 6:
					case 10:
					case 12:
						wifiStat.setImageResource(statusBar.dataIcons[3]);
						break;

					case 7:
						wifiStat.setImageResource(statusBar.dataIcons[0]);
						break;

					case 8:
					case 9:
					case 15:
						wifiStat.setImageResource(statusBar.dataIcons[4]);
						break;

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
