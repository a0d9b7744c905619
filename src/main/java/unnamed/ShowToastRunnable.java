/*
 * Shows a long toast with the fixed download-failure title string, using the manager's context,
 * whenever it is run.
 */
package unnamed;

import com.brimetia.mms.R;
import android.widget.Toast;

class ShowToastRunnable implements Runnable
{
	@Override
	public void run() {
		Toast.makeText(this.manager.context, 
			R.string.download_failure_notification_title, 
			Toast.LENGTH_LONG).show();
	}
	
	ShowToastRunnable(DownloadManager manager){
		this.manager = manager;
	}
	
	final DownloadManager manager;
}
