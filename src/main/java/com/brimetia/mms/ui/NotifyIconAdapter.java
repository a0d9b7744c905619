/*
 * Adds nothing to SimpleAdapter: each row binds whatever the caller's from keys map to in the to
 * view ids.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The notification icon rows; only the title is bound.
 */
class NotifyIconAdapter extends SimpleAdapter {
	NotifyIconAdapter(Context context, List<HashMap<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
