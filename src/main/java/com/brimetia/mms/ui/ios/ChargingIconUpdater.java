/*
 * Runnable that replaces the StatusBar battery image with its chargingIconRes drawable, with no
 * level involved.
 */
package com.brimetia.mms.ui.ios;

import android.widget.ImageView;

class ChargingIconUpdater implements Runnable
{
	final StatusBar statusBar;
	
	ChargingIconUpdater(StatusBar statusBar)
	{
		this.statusBar = statusBar;
	}

	@Override
	public void run()
	{
		final ImageView batteryImageView = (ImageView)statusBar.findViewById(My.R.id.battery);
		batteryImageView.setImageResource(statusBar.chargingIconRes);
	}
}
