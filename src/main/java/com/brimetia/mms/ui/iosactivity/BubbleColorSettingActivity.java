/*
 * Bubble colour settings screen: it adds three plain item groups from array resources, and only
 * the middle group gets a description, the custom-bubble text.
 */
package com.brimetia.mms.ui.iosactivity;

import android.os.Bundle;

import com.brimetia.mms.ui.ios.StatusItemRegistry;

import unnamed.ResourceUtil;

public class BubbleColorSettingActivity extends IosCommonSettingActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContent() {
		setTitle(ResourceUtil.getResId(this, "string", "pref_title_bubble_color_setting"));
		// Built once and passed to every addPlainItem call below.
		StatusItemRegistry registry = buildSettingList();
		
		addPlainItem(registry, 
				ResourceUtil.getResId(this, "array", "iphone_conv_bubble_font_color"), "");
		
		String desc_bubbel_custom = getString(ResourceUtil.getResId(this, "string", "pref_title_bubble_custom_desc"));
		addPlainItem(registry,
				ResourceUtil.getResId(this, "array", "iphone_bubble_setting"), desc_bubbel_custom);
		
		addPlainItem(registry,
				ResourceUtil.getResId(this, "array", "iphone_bubble_custom"), "");		
	}

}
