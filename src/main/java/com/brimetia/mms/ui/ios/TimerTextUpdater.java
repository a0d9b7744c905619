/*
 * Runnable that writes a timer string into the StatusBar timer view, using the bar's current text
 * color.
 */
package com.brimetia.mms.ui.ios;

import android.widget.TextView;

class TimerTextUpdater implements Runnable
{
	final StatusBar statusBar;
	final CharSequence timerText;
	
	TimerTextUpdater(StatusBar statusBar, CharSequence timerText)
	{
		this.statusBar = statusBar;
		this.timerText = timerText;
	}

	@Override
	public void run()
	{
		TextView timerView = (TextView)statusBar.findViewById(My.R.id.timer);
		
		// Layouts without a timer view skip the update.
		if (timerView != null)
		{
			timerView.setTextColor(statusBar.textColor);
			timerView.setText(timerText);
		}
	}
}
