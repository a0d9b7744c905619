/*
 * Bubble settings screen: it adds three plain item groups, for the theme, keyboard and
 * background-image arrays, all without a description.
 */
package com.brimetia.mms.ui.iosactivity;

import android.os.Bundle;

import com.brimetia.mms.ui.ios.StatusItemRegistry;

import unnamed.ResourceUtil;

public class BubbleSettingActivity extends IosCommonSettingActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContent() {
		setTitle(ResourceUtil.getResId(this, "string", "pref_title_bubble_setting"));
		// Built once after the title is set and passed to each addPlainItem call.
		StatusItemRegistry registry = buildSettingList();
		
		addPlainItem(registry, 
				ResourceUtil.getResId(this, "array", "iphone_ios_theme"), "");
				
		addPlainItem(registry,
				ResourceUtil.getResId(this, "array", "iphone_conv_setting_keyboard"), "");
		
		addPlainItem(registry,
				ResourceUtil.getResId(this, "array", "iphone_bubble_bkimage"), "");		
	}
	
		
}
