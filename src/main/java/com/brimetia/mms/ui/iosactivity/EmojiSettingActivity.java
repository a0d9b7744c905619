/*
 * Emoji settings screen: it adds a single plain item group from the iphone_emoji_setting array,
 * described by a string resource.
 */
package com.brimetia.mms.ui.iosactivity;

import android.os.Bundle;

import com.brimetia.mms.ui.ios.StatusItemRegistry;

import unnamed.ResourceUtil;

public class EmojiSettingActivity extends IosCommonSettingActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initContent() {
		setTitle(ResourceUtil.getResId(this, "string", "pref_title_emoji_setting"));
		// The title is set first, then the registry is built and handed to the item group.
		StatusItemRegistry registry = buildSettingList();
		
		String desc_emoji_mms_message = getString(ResourceUtil.getResId(this, "string", "pref_title_emoji_mms_message_desc"));
		addPlainItem(registry,
				ResourceUtil.getResId(this, "array", "iphone_emoji_setting"), desc_emoji_mms_message);		
	}
	
}
