/*
 * Settings screen showing one group from the text-settings array resource, described by the
 * delivery-reports summary.
 */
package com.brimetia.mms.ui.iosactivity;

import android.os.Bundle;

import unnamed.ResourceUtil;

public class MmsTextSettingActivity extends IosCommonSettingActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent()
    {
        setTitle(ResourceUtil.getResId(this, "string", "pref_sms_settings_title"));
        addPlainItem(buildSettingList(), ResourceUtil.getResId(this,"array","mms_text_setting"), getString(ResourceUtil.getResId(this, "string", "pref_summary_sms_delivery_reports")));
    }
}
