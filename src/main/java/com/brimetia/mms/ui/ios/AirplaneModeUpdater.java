/*
 * Runnable that applies an airplane-mode change to a StatusBar. It records the flag on the status
 * bar, then either shows the flight icon in the signal view and hides the operator name, or just
 * shows the name again.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class AirplaneModeUpdater implements Runnable
{
	final StatusBar statusBar;
	final boolean airplaneModeOn;
	
	AirplaneModeUpdater(StatusBar statusBar, boolean airplaneModeOn)
	{
		this.statusBar = statusBar;
		this.airplaneModeOn = airplaneModeOn;
	}

	@Override
	public void run()
	{
		// Turns the signal view into the flight icon and hides the operator name while the flag is
		// set.
		ImageView signalStrengthPanelImageView = (ImageView)statusBar.findViewById(My.R.id.signal_strength);
		TextView operatorName = (TextView)statusBar.findViewById(My.R.id.operator_name);
		// SignalLevelUpdater and OperatorNameUpdater read this flag.
		statusBar.airplaneModeOn = airplaneModeOn;
		
		if (airplaneModeOn)
		{
			signalStrengthPanelImageView.setImageResource(statusBar.flymodeIconRes);
			signalStrengthPanelImageView.setVisibility(View.VISIBLE);
			operatorName.setVisibility(View.GONE);
		}
		else
		{
			// Leaving airplane mode only restores the name; the signal image is not reset here and
			// keeps the flight icon.
			operatorName.setVisibility(View.VISIBLE);
		}
	}
}
