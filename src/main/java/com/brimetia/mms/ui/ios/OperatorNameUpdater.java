/*
 * Runnable that sets the StatusBar operator label and the visibility of the signal icon from
 * airplane mode, SIM presence and the SIM name. In airplane mode the signal slot shows the
 * flight-mode icon. Otherwise the label shows the SIM name cut to nine characters, or an operator
 * name looked up from the numeric code, or the no-SIM string.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.AndroidVersion;

class OperatorNameUpdater implements Runnable
{
	final StatusBar statusBar;
	final boolean simInserted;
	final int operatorCode;
	
	OperatorNameUpdater(StatusBar statusBar, boolean simInserted, int operatorCode)
	{
		this.statusBar = statusBar;
		this.simInserted = simInserted;
		this.operatorCode = operatorCode;
	}

	@Override
	public void run()
	{
		TextView operatorName = (TextView)statusBar.findViewById(My.R.id.operator_name);
		operatorName.setTextColor(statusBar.textColor);
		ImageView signalStrengthPanelImageView = (ImageView)statusBar.findViewById(My.R.id.signal_strength);
		
		// In airplane mode the operator label keeps its previous text and visibility.
		if (statusBar.airplaneModeOn)
		{
			signalStrengthPanelImageView.setImageResource(statusBar.flymodeIconRes);
			signalStrengthPanelImageView.setVisibility(View.VISIBLE);
		}
		else
		{
			operatorName.setVisibility(View.VISIBLE);
		
			if (simInserted)
			{
				String simText = statusBar.getSimcardName();
			
				// A longer name is cut: a 12-character name shows only its first 9 characters.
				if (simText.length() > 0)
					operatorName.setText((simText.length() > 9) ? simText.substring(0, 9) : simText);
				else
					operatorName.setText(AndroidVersion.getOperatorName(operatorCode));
			
				signalStrengthPanelImageView.setVisibility(View.VISIBLE);
			}
			else
			{
				// Even when no SIM is reported, a non-empty SIM name still shows the name and
				// keeps the signal icon visible.
				String simText = statusBar.getSimcardName();
				
				if (simText.length() > 0)
				{
					operatorName.setText((simText.length() > 9) ? simText.substring(0, 9) : simText);
					signalStrengthPanelImageView.setVisibility(View.VISIBLE);
				}
				else
				{
					// The signal icon is hidden only when there is no SIM and no name.
					operatorName.setText(My.R.string.no_sim_card);
					signalStrengthPanelImageView.setVisibility(View.GONE);
				}
			}
		}
	}
}
