/*
 * Callback for network status, SIM presence with its numeric operator code (0 when unknown), and
 * signal strength level.
 */
package com.brimetia.mms.ui.ios;

public abstract interface SimStateListener
{
	public abstract void onStatusChanged(int state, int networkType);
	
	public abstract void onSimStateChanged(boolean hasSim, int operatorCode);
	
	public abstract void onSignalStrengthChanged(int level);
}
