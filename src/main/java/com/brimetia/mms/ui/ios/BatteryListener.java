package com.brimetia.mms.ui.ios;

/**
 * onFullyCharged fires on status FULL; onChargeLevelChanged receives the percent.
 */
public interface BatteryListener
{
	void onBatteryLow();
	void onBatteryPercentChanged(int percent);
	void onBatteryOkay();
	void onCharging();
	void onFullyCharged();
	void onChargeLevelChanged(int level);
}
