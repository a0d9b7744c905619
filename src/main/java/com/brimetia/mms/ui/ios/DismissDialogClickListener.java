/*
 * Click listener that dismisses the dialog held by the given IosDialogConfig, and does nothing
 * while no dialog is set.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final IosDialogConfig config;

	DismissDialogClickListener(IosDialogConfig iosdialogconfig) {
		config = iosdialogconfig;
	}

	public void onClick(View view) {
		if (config.dialog != null)
			config.dialog.dismiss();
	}
}
