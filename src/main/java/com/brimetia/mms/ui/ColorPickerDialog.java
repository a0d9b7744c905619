/*
 * Shows a color wheel in a dialog, built when the dialog is created; a pick goes through a
 * callback to the listener given here, which also closes the dialog.
 */
package com.brimetia.mms.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class ColorPickerDialog extends Dialog  {
	/**
	 * Read by ColorPickerCallback, which forwards each pick to it.
	 */
	ColorChangeListener listener;
	private int initialColor;
	public ColorPickerDialog(Context context, ColorChangeListener listener,
			int initialColor) {
		super(context);
		this.listener = listener;
		this.initialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ColorPickerCallback spl = new ColorPickerCallback(this);
		ColorWheelView cwv = new ColorWheelView(getContext(), spl, initialColor);
		setContentView(cwv);
		setTitle("Pick a Color");
	}
}
