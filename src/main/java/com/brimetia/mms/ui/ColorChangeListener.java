package com.brimetia.mms.ui;

/**
 * The color arrives as a packed ARGB int.
 */
public interface ColorChangeListener {
	// The user has selected a new color. Update your interface with the new
	// color value.
	public void colorChanged(int color);
};
