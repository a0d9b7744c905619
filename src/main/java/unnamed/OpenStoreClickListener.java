/*
 * Update dialog's confirm handler; it keeps the dialog's context so the click can open the app
 * store page.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class OpenStoreClickListener implements DialogInterface.OnClickListener {
	final Context context;
	
	OpenStoreClickListener(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		AppHelper.openStoreOnConfirm(context);
	}
}
