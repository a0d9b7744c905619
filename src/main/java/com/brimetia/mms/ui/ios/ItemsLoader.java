/*
 * Callback contract that receives a Context and a list of setting items.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;

import java.util.ArrayList;

public interface ItemsLoader {
	public void loadItems(Context context, ArrayList<SettingItem> items);
}
