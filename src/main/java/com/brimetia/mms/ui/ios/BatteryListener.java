package com.brimetia.mms.ui.ios;

/**
 * onUnplugged fires on status FULL; onChargeLevelChanged receives the percent.
 */
public interface BatteryListener
{
	void onBatteryLow();
	void onBatteryPercentChanged(int percent);
	void onBatteryOkay();
	void onCharging();
	void onUnplugged();
	void onChargeLevelChanged(int level);
}
