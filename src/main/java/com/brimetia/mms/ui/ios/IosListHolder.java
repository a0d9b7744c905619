/*
 * Vertical LinearLayout that holds an IosLikeListView with a description TextView below it.
 * setItems wraps a list in a SettingAdapter or an IconListAdapter, which then supplies the rows
 * and handles their clicks. Every adapter change or refresh re-measures the list.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of setting rows on an iOS-style screen: a list sized to show every row, with an
 * optional description under it.
 */
public class IosListHolder extends LinearLayout {
	private final IosLikeListView listView;
	private final TextView descriptionView;
	private SettingAdapter adapter;

	public IosListHolder(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 8 dp in pixels; at density 2.0 this gives 16 px. The bottom edge gets no padding.
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, 0);
		listView = new IosLikeListView(context);
		addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		descriptionView = new TextView(context);
		// Stays hidden until setDescription receives non-empty text.
		descriptionView.setVisibility(View.GONE);
		addView(descriptionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setDescription(String text) {
		descriptionView.setText(text);
		descriptionView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	public void setDescriptionColor(int color) {
		descriptionView.setTextColor(color);
	}

	/**
	 * A null list (an array that was never loaded) shows as an empty group.
	 */
	public void setItems(List items) {
		setAdapter(new SettingAdapter(getContext(), items != null ? items : new ArrayList()));
	}

	/**
	 * Rows preview an icon in their footer; mode 0 and 1 are outgoing and incoming bubbles, 4 the
	 * notification icons.
	 */
	public void setItems(List items, int mode) {
		setAdapter(new IconListAdapter(getContext(), items != null ? items : new ArrayList(), mode));
	}

	/**
	 * The same adapter also serves as the row click listener, so IconListAdapter, being passed
	 * here, shares SettingAdapter's click handling.
	 */
	private void setAdapter(SettingAdapter a) {
		adapter = a;
		listView.setAdapter(a);
		listView.setOnItemClickListener(a);
		resize();
	}

	/**
	 * Does nothing before the first setItems. Otherwise it re-reads the rows and resizes, since
	 * the row count may have changed.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			resize();
		}
	}

	public ListView getListView() {
		return listView;
	}

	private void resize() {
		// resize needs an adapter, and it is only called once one is set. An empty group hides the
		// list, so at most the description shows.
		if (adapter.getCount() == 0) {
			listView.setVisibility(View.GONE);
			return;
		}
		listView.setVisibility(View.VISIBLE);
		// The list is made visible before the helper sizes its height from the rows.
		IosLikeListView.setListViewHeightBasedOnChildren(listView);
	}
}
