package unnamed;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.iphonestyle.mms.MmsException;

/**
 * Shows the text returned by manager.getMessage(uri); if that throws MmsException it is logged and
 * no toast appears.
 */
class MessageToastRunnable implements Runnable
{
	@Override
	public void run() {
		try {
			String displayStatus = manager.getMessage(this.uri);
			Toast.makeText(this.manager.context, displayStatus, Toast.LENGTH_LONG).show();
		} catch (MmsException ex) {
			Log.e("DownloadManager", ex.getMessage(), ex);
		}
	}
	
	MessageToastRunnable(DownloadManager manager, Uri uri){
		this.manager = manager;
		this.uri = uri;
	}
	
	final DownloadManager manager;
	final Uri uri;
}
