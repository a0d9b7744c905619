/*
 * Callback through which StatusBarReceiver reports whether airplane mode is now on.
 */
package com.brimetia.mms.ui.ios;

public interface AirplaneModeListener
{
	void onAirplaneModeChanged(boolean mode);
}
