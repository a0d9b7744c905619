/*
 * Reacts to an Umeng update check result by showing Umeng's own update dialog or a short toast.
 */
package unnamed;

import com.brimetia.mms.R;
import android.content.Context;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateListener implements UmengUpdateListener {
	final Context context;

	UpdateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Code 1 and any unlisted value show nothing; only 2 and 3 toast, using strings from the
		// app's R class.
		switch (updateStatus) {
		case 0: // has update
			UmengUpdateAgent.showUpdateDialog(context, updateInfo);
			break;
		case 1: // has no update
			break;
		case 2: // none wifi
			Toast.makeText(context, R.string.update_info_wifi, Toast.LENGTH_SHORT)
					.show();
			break;
		case 3: // time out
			Toast.makeText(context, R.string.update_info_timeout, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}
}
