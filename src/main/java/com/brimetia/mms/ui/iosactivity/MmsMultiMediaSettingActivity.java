/*
 * Settings screen showing three groups from array resources, for group MMS, APN and other
 * multimedia options, each with a summary string as the group description.
 */
package com.brimetia.mms.ui.iosactivity;

import android.os.Bundle;

import com.brimetia.mms.ui.ios.StatusItemRegistry;

import unnamed.ResourceUtil;

public class MmsMultiMediaSettingActivity extends IosCommonSettingActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent()
    {
        setTitle(ResourceUtil.getResId(this, "string", "pref_mms_settings_title"));

        StatusItemRegistry siRegistry = buildSettingList();
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array",
                "mms_multimedia_group_mms"), getString(ResourceUtil.getResId(this, "string", "pref_title_group_mms_desc")));
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array",
                "mms_multimedia_apn"), getString(ResourceUtil.getResId(this, "string", "pref_summary_mmsc_enable")));
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array",
                "mmsc_multimedia_other"), getString(ResourceUtil.getResId(this, "string", "pref_multimedia_other_desc")));
    }
}
