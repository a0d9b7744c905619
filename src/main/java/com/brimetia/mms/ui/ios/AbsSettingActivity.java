/*
 * Base screen for settings pages. onCreate installs a shared layout with a title, a back button
 * and two containers, then calls the subclass's initContent, which builds rows through the add
 * helpers. Each helper creates an IosListHolder, gives it items and sometimes a description, and
 * appends it to the main container. On resume, and whenever refreshItems is called, every child of
 * the main container is refreshed. Views added through addLinearView go to the second container
 * and are not refreshed.
 */
package com.brimetia.mms.ui.ios;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import unnamed.ResourceUtil;

public abstract class AbsSettingActivity extends IosActivity implements View.OnClickListener{
	private ViewGroup mainContainer;
	private ViewGroup linearContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(My.R.layout.ios_abs_setting_activity);
		mainContainer = (ViewGroup) findViewById(My.R.id.mainContainer);
		linearContainer = (ViewGroup) findViewById(My.R.id.linearContainer);
		findViewById(My.R.id.buttonLeft).setOnClickListener(this);
		// initContent must run after both containers are found, because the add helpers append to
		// mainContainer.
		initContent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int itemCount = mainContainer.getChildCount();
		for(int i = 0; i < itemCount; i++) {
			// A child that is not an IosListHolder throws ClassCastException here; it is printed
			// and skipped so the other rows still refresh.
			try {
				IosListHolder h = (IosListHolder) mainContainer.getChildAt(i);
				h.refresh();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void refreshItems() {
		int itemCount = mainContainer.getChildCount();
		for(int i = 0; i < itemCount; i++) {
			try {
				IosListHolder h = (IosListHolder) mainContainer.getChildAt(i);
				h.refresh();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	protected abstract void initContent();
	
	protected IosListHolder addListItem(StatusItemRegistry registry, List items, String description) {
		IosListHolder h = new IosListHolder(this);
		ResourceUtil.applyStyle(this);
		h.setDescription(description);
		h.setItems(items);
		addView(h);
		return h;
	}

	/**
	 * Looks the items up in the registry by resource id, whereas addListItem takes a ready list
	 * from the caller.
	 */
	protected IosListHolder addItemView(StatusItemRegistry registry, int resId, String description) {
		IosListHolder h = new IosListHolder(this);
		ResourceUtil.applyStyle(this);
		h.setDescription(description);
		h.setItems(registry.getItems(resId));
		addView(h);
		return h;
	}
	
	protected IosListHolder addPlainItem(StatusItemRegistry registry, int resId, String description) {
		IosListHolder h = new IosListHolder(this);
		ResourceUtil.applyStyle(this);
		h.setItems(registry.getItems(resId));
		addView(h);
		return h;
	}
	
	/**
	 * Unlike the other helpers, does not call ResourceUtil.applyStyle; iconMode is passed on
	 * to the holder.
	 */
	protected IosListHolder addValueItem(StatusItemRegistry registry, int resId, String description, int iconMode) {
		IosListHolder h = new IosListHolder(this);
		h.setDescription(description);
		h.setItems(registry.getItems(resId), iconMode);
		addView(h);
		return h;
	}
	
	@Override
	public void setTitle(int resId) {
		((TextView)findViewById(My.R.id.ios_title)).setText(resId);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		((TextView)findViewById(My.R.id.ios_title)).setText(title);
	}
	
	public void addView(View child) {
		mainContainer.addView(child);
	}
	
	public void addLinearView(View child) {
		linearContainer.addView(child);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the page with finish.
		if(v.getId() == My.R.id.buttonLeft)
			finish();
	}

}
