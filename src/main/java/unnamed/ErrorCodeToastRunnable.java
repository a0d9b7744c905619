/*
 * Shows a long toast for the error code, logging a failure rather than throwing it.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

class ErrorCodeToastRunnable implements Runnable
{
	@Override
	public void run() {
		try {
			// errorCode goes to the int overload of makeText, so it must be a string resource id.
			Toast.makeText(this.manager.context, this.errorCode, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("DownloadManager", "Caught an exception in showErrorCodeToast");
		}

	}
	
	ErrorCodeToastRunnable(DownloadManager manager, int errorCode){
		this.manager = manager;
		this.errorCode = errorCode;
	}
	
	final DownloadManager manager;
	final int errorCode;
}
