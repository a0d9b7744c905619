/*
 * Handles each tap in the ring list dialog. which indexes paths, and the asset at that path is
 * played through ResourceUtil. Nothing is stored here; the checked row is read later, when OK is
 * pressed.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import unnamed.ResourceUtil;

/**
 * Plays the tapped ring as a preview; OK saves it (RingtoneOkListener).
 */
class RingtoneChoiceListener implements DialogInterface.OnClickListener {
	final SharedPreferences prefs;
	final Context context;
	final String[] paths;
	RingtoneChoiceListener(SharedPreferences prefs, Context context, String[] paths) {
		this.prefs = prefs;
		this.context = context;
		this.paths = paths;
	}
	public void onClick(DialogInterface dialog, int which) {
		ResourceUtil.playAssetSound(context, paths[which]);
	}
}
