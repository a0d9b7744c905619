/*
 * Keeps what a popup page needs later: whether the message is MMS, its thread id and its address.
 * A null address is stored as "", so callers can test its length directly.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.net.Uri;

/**
 * One message shown as a page of the popup.
 */
class PopMessageEntry {
	final boolean isMms;
	final long threadId;
	final String address;

	PopMessageEntry(Context owner, boolean isMms, Uri messageUri, long threadId, String address, String content) {
		this.isMms = isMms;
		this.threadId = threadId;
		this.address = address != null ? address : "";
	}
}
