/*
 * Click handler for the help dialog's next button. It reads the config keys helptip_0, helptip_1
 * and so on through MobclickAgent.getConfigParams, advancing AboutUsActivity.helpTipIndex, which
 * the dialog shares with the activity.
 */
package com.brimetia.mms.ui.iosactivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import unnamed.ResourceUtil;

/**
 * Shows the next help tip from the online config in the open dialog; after the last one it
 * starts again from the first.
 */
class HelpTipNextListener implements View.OnClickListener {
    final AboutUsActivity activity;
    final View dialogView;

    HelpTipNextListener(AboutUsActivity activity, View dialogView) {
        this.activity = activity;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(View v) {
        // The index is post-incremented: at index 2 this reads helptip_2 and leaves 3. An empty
        // value means the last tip has been passed, so the index resets to 0 and helptip_0 is
        // read, leaving 1.
        String text = MobclickAgent.getConfigParams(activity, "helptip_" + activity.helpTipIndex++);
        if (TextUtils.isEmpty(text)) {
            activity.helpTipIndex = 0;
            text = MobclickAgent.getConfigParams(activity, "helptip_" + activity.helpTipIndex++);
        }
        TextView content = (TextView) dialogView.findViewById(ResourceUtil.getResourceId(activity, "id", "popup_content_text"));
        // If even helptip_0 is empty, or the text view is missing, the dialog keeps its current
        // text.
        if (content != null && !TextUtils.isEmpty(text))
            content.setText(text);
    }
}
