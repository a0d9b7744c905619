/*
 * When either MMS retrieval preference changes, recomputes the manager's autoRetrieval from the
 * preferences.
 */
package unnamed;

import android.content.SharedPreferences;

class MmsPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("pref_key_mms_auto_retrieval".equals(key) ||
				"pref_key_mms_retrieval_during_roaming".equals(key)) {
			// Held on DownloadManager.lock so readers holding the same lock see the whole update.
			synchronized (DownloadManager.lock) {
				manager.autoRetrieval = DownloadManager.readSettings(prefs);
			}

		}
	}
	
	MmsPrefListener(DownloadManager manager){
		this.manager = manager;
	}
	final DownloadManager manager;
}
