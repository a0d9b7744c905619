/*
 * Holds a row's child views, found once at inflation, plus the bound item; it is stored as the
 * row's tag.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class SettingViewHolder {
	TextView header;
	View bodySpring;
	SeekBar bodySeekBar;
	ImageView bodyImage;
	TextView bodyText;
	IosLikeToggleButton toggleButton;
	TextView footerText;
	TextView footerLabel;
	SettingItem item;
	
}
