/*
 * Runs the inherited toggle, then shows the auto-retrieval alert through
 * MessagingPreferenceActivity each time the switch changes, whether on or off.
 */
package com.brimetia.mms.ui.cb;

import android.content.Context;

import com.brimetia.mms.ui.MessagingPreferenceActivity;
import com.brimetia.mms.ui.ios.SettingInfo;

public class MmsAutoRetrieveCb extends SendingRingCb {

	@Override
	protected void toggle(final Context context, SettingInfo info, Boolean newState) {
		super.toggle(context, info, newState);
		MessagingPreferenceActivity.showAutoRetrievalAlert(context);
	}

}
