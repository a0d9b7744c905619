/*
 * Colour-picker callback that stores each picked colour as an int under the LED colour key and
 * commits at once.
 */
package com.brimetia.mms.ui;

import android.content.SharedPreferences;

final class LedColorChangeListener implements ColorChangeListener {
	final SharedPreferences preferences;
	LedColorChangeListener(SharedPreferences preferences) {
		this.preferences = preferences;
	}
	@Override
	public void colorChanged(int color) {
		SharedPreferences.Editor editor = preferences.edit();                     	 
		editor.putInt("pref_led_color_key", color);   
		editor.commit(); 
	}
}
