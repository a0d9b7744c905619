/*
 * Starts TemplatesListActivity from the preference's own context each time the preference is
 * clicked.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import com.brimetia.mms.templates.TemplatesListActivity;

/**
 * Opens the template manager. Returning false keeps default click handling.
 */
class TemplatesManageClickListener implements Preference.OnPreferenceClickListener {
	final MessagingPreferenceActivity activity;
	TemplatesManageClickListener(MessagingPreferenceActivity activity){
		this.activity = activity;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Context context = preference.getContext();
		// An explicit intent: the class is named, so no matching by action takes place.
		context.startActivity(new Intent(context, TemplatesListActivity.class));
		return false;
	}

}
