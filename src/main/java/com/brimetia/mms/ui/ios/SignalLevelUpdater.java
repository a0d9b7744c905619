/*
 * Runnable that sets the StatusBar signal icon to the entry of its signalIcons table at the given
 * level.
 */
package com.brimetia.mms.ui.ios;

import android.widget.ImageView;

class SignalLevelUpdater implements Runnable
{
	final StatusBar statusBar;
	final int signalLevel;
	
	SignalLevelUpdater(StatusBar statusBar, int signalLevel)
	{
		this.statusBar = statusBar;
		this.signalLevel = signalLevel;
	}

	@Override
	public void run()
	{
		// Skipped in airplane mode, so the flight-mode icon set by OperatorNameUpdater stays, and
		// skipped for levels outside the table.
		if (!statusBar.airplaneModeOn && signalLevel >= 0 && signalLevel < statusBar.signalIcons.length)
		{
			ImageView signalStat = (ImageView)statusBar.findViewById(My.R.id.signal_strength);
			
			if (signalStat != null)
				signalStat.setImageResource(statusBar.signalIcons[signalLevel]);
		}
	}
}
