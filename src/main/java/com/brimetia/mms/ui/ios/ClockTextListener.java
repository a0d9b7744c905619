/*
 * Callback that receives each newly formatted clock string from StatusBarReceiver.
 */
package com.brimetia.mms.ui.ios;

public abstract interface ClockTextListener
{
	public abstract void onClockTextChanged(CharSequence s);
}
