/*
 * Click handler for a popup's close control; it hands its stored context to
 * IosPopupDialog.dismiss.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.view.View;

final class ClosePopupClickListener implements View.OnClickListener {

	private final Context context;
	ClosePopupClickListener(Context ctx) {
		this.context=ctx;
	}

	/**
	 * Every click dismisses the popup tied to the stored context.
	 */
	public void onClick(View view) {
		IosPopupDialog.dismiss(context);
	}
}
