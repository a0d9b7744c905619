/*
 * Settings screen showing two groups from array resources, the base extras and the font size, each
 * with its summary string as the group description.
 */
package com.brimetia.mms.ui.iosactivity;

import android.os.Bundle;

import com.brimetia.mms.ui.ios.StatusItemRegistry;

import unnamed.ResourceUtil;

public class MmsExtraSettingActivity extends IosCommonSettingActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent()
    {
        setTitle(ResourceUtil.getResId(this, "string", "pref_extra_settings"));

        StatusItemRegistry siRegistry = buildSettingList();
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array",
                "mms_extra_base"), getString(ResourceUtil.getResId(this, "string", "pref_summary_mms_send_on_enter")));
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array",
                "mms_extra_font_size"), getString(ResourceUtil.getResId(this, "string", "pref_summary_mms_conversation_font_size")));
    }
}
