/*
 * Settings screen showing one group from the timestamp array resource, described by the
 * timestamp-interval summary.
 */
package com.brimetia.mms.ui.iosactivity;

import android.os.Bundle;

import com.brimetia.mms.ui.ios.StatusItemRegistry;

import unnamed.ResourceUtil;

public class MmsTimestampSettingActivity extends IosCommonSettingActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent()
    {
        setTitle(ResourceUtil.getResId(this, "string", "pref_timestamp_setting_title"));

        StatusItemRegistry siRegistry = buildSettingList();
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array",
                "mms_timestamp"), getString(ResourceUtil.getResId(this, "string", "pref_summary_timestamp_interval")));
    }
}
