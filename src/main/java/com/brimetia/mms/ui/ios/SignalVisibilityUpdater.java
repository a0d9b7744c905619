package com.brimetia.mms.ui.ios;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class SignalVisibilityUpdater implements Runnable
{
	final StatusBar statusBar;
	final boolean simInserted;
	
	SignalVisibilityUpdater(StatusBar statusBar, boolean simInserted)
	{
		this.statusBar = statusBar;
		this.simInserted = simInserted;
	}

	@Override
	public void run()
	{
		// Turns the signal view into the flight icon and hides the operator name while the flag is
		// set.
		ImageView signalStrengthPanelImageView = (ImageView)statusBar.findViewById(My.R.id.signal_strength);
		TextView operatorName = (TextView)statusBar.findViewById(My.R.id.operator_name);
		// SignalLevelUpdater and OperatorNameUpdater read this flag.
		statusBar.airplaneModeOn = simInserted;
		
		if (simInserted)
		{
			signalStrengthPanelImageView.setImageResource(statusBar.flymodeIconRes);
			signalStrengthPanelImageView.setVisibility(View.VISIBLE);
			operatorName.setVisibility(View.GONE);
		}
		else
		{
			operatorName.setVisibility(View.VISIBLE);
		}
	}
}
