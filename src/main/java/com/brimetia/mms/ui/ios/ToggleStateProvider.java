/*
 * Provides the on/off state that SettingAdapter reads to choose a checkbox-indicator icon.
 */
package com.brimetia.mms.ui.ios;

public interface ToggleStateProvider {

	public boolean isOn();
}
