/*
 * Settings screen showing one group from the template-settings array resource, with the
 * template-management summary as its description.
 */
package com.brimetia.mms.ui.iosactivity;

import android.os.Bundle;

import com.brimetia.mms.ui.ios.StatusItemRegistry;

import unnamed.ResourceUtil;

public class MmsTemplateSettingActivity extends IosCommonSettingActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContent()
    {
        setTitle(ResourceUtil.getResId(this, "string", "prefs_templates_settings"));

        StatusItemRegistry siRegistry = buildSettingList();
        addPlainItem(siRegistry, ResourceUtil.getResId(this, "array",
                "mms_template_setting"), getString(ResourceUtil.getResId(this, "string", "pref_summary_templates_manage")));
    }
}
