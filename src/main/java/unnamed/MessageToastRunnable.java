package unnamed;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.iphonestyle.mms.MmsException;

/**
 * Shows the text returned by outer.getMessage(uri); if that throws MmsException it is logged and
 * no toast appears.
 */
class MessageToastRunnable implements Runnable
{
	@Override
	public void run() {
		try {
			String displayStatus = outer.getMessage(this.uri);
			Toast.makeText(this.outer.context, displayStatus, Toast.LENGTH_LONG).show();
		} catch (MmsException ex) {
			Log.e("DownloadManager", ex.getMessage(), ex);
		}
	}
	
	MessageToastRunnable(DownloadManager outer, Uri uri){
		this.outer = outer;
		this.uri = uri;
	}
	
	final DownloadManager outer;
	final Uri uri;
}
