/*
 * Single listener type that combines every callback StatusBarReceiver.setListeners installs.
 */
package com.brimetia.mms.ui.ios;

public interface StatusBarListener extends AirplaneModeListener, BatteryListener, SimStateListener, ClockTextListener, SelectionListener
{

}
