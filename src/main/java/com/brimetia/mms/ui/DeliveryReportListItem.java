/*
 * Row view for delivery reports that fills two text fields, found by id, each time it is bound.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.R;

/**
 * A delivery-report row: the recipient and the status of the message sent to it.
 */
public class DeliveryReportListItem extends LinearLayout {

	public DeliveryReportListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both views are looked up on every call. The layout must contain TextViews with the ids
	 * recipient and status, otherwise setText is called on a null view.
	 */
	void bind(String recipient, String status) {
		((TextView) findViewById(R.id.recipient)).setText(recipient);
		((TextView) findViewById(R.id.status)).setText(status);
	}
}
