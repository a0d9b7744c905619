/*
 * Describes one settings row for SettingAdapter. The type code picks which widgets the row shows,
 * the getters supply title, icons, key and footer text, and getValue and setValue read and store
 * the row's value through a Context.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface SettingItem {
	public static final int NORMAL = 0;
	public static final int LINK = 1;
	public static final int DATE_FORMAT = 2;
	public static final int PROGRESSBAR = 3;
	public static final int CHECKBOX = 4;
	public static final int CHECKBOX_INDICATOR = 5;
	public static final int SPACER = 6;
	public static final int TEXT = 7;
	public static final int STRING_FORMAT = 8;
	public static final int TEXT_AND_VALUE = 9;
	public static final int MODE_SELECT = 10;
	
	public String getTitle();
	
	public Drawable getIcon();
	
	public String getFooterText();
	
	/**
	 * SettingAdapter reads entries 0 to 3 as the left, top, right and bottom drawables.
	 */
	public Drawable[] getCompoundDrawables();
	
	public String getKey();
	
	public int getType();
	
	/**
	 * The expected shape depends on the type: Boolean or String for NORMAL and CHECKBOX, Integer
	 * for seek-bar types, String for TEXT and MODE_SELECT, and ToggleStateProvider for
	 * CHECKBOX_INDICATOR.
	 */
	public Object getValue(Context context);
	
	public void setValue(Context context, Object value);
}
