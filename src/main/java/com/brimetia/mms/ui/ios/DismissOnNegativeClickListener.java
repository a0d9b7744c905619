/*
 * Click listener for a dialog's negative button; it reads the dialog from the shared
 * IosDialogConfig at click time and dismisses it.
 */
package com.brimetia.mms.ui.ios;

import android.view.View;

class DismissOnNegativeClickListener implements View.OnClickListener {
	final IosDialogConfig config;

	DismissOnNegativeClickListener(IosDialogConfig iosdialogconfig) {
		config = iosdialogconfig;
	}

	public void onClick(View view) {
		// The dialog stays null until setDialog, so earlier clicks are ignored.
		if (config.dialog != null)
			config.dialog.dismiss();
	}
}
