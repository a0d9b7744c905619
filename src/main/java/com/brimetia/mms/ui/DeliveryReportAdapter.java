/*
 * Lists delivery reports, one recipient and status per row, reusing row views when they are of the
 * expected type.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brimetia.mms.R;

import java.util.List;

public class DeliveryReportAdapter extends ArrayAdapter {

	public DeliveryReportAdapter(Context context, List<DeliveryReportData> objects) {
		// The layout and status text id satisfy ArrayAdapter, but getView below does its own
		// inflating and binding.
		super(context, R.layout.delivery_report_item, R.id.status, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeliveryReportData data = (DeliveryReportData) getItem(position);
		DeliveryReportListItem item;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			item = (DeliveryReportListItem) inflater.inflate(R.layout.delivery_report_item, parent, false);
		} else {
			// A recycled view of another type is handed back unbound, showing whatever it held
			// before.
			if (convertView instanceof DeliveryReportListItem) {
				item = (DeliveryReportListItem) convertView;
			} else {
				return convertView;
			}
		}
		// Binding happens on both new and reused rows, so reused rows never keep stale data.
		item.bind(data.recipient, data.status);

		return item;
	}
}
