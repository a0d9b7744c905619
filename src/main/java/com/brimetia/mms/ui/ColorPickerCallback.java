/*
 * Relays a color picked in the wheel view to the dialog's own listener, then dismisses that
 * dialog.
 */
package com.brimetia.mms.ui;

class ColorPickerCallback implements ColorChangeListener {
	
	final ColorPickerDialog dialog;

	ColorPickerCallback(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	/* (non-Javadoc)
	 * @see com.brimetia.mms.ui.ColorChangeListener#colorChanged(int)
	 */
	public void colorChanged(int color) {
		dialog.listener.colorChanged(color);
		dialog.dismiss();
	}

}
