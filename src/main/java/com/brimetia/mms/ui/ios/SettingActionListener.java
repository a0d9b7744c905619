/*
 * Strategy that SettingInfo delegates to: getValue supplies an item's current value, and onClick
 * receives the value passed to SettingInfo.setValue.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;

public interface SettingActionListener
{
    Object getValue(Context context, SettingInfo item);
    void onClick(Context context, SettingInfo item, Object value);
    void updateStatus(Context context, SettingInfo item, Object value);
}
