/*
 * Saves the update dialog's ignore-this-version checkbox: each toggle commits a per-version flag
 * under the same key showUpdateDialog reads.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class IgnoreCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SharedPreferences.Editor editor;
	final String version;
	
	IgnoreCheckListener(SharedPreferences.Editor editor, String version)
	{
		this.editor = editor;
		this.version = version;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		editor.putBoolean("pref_update_check_ignore_" + version, isChecked);
		editor.commit();
	}
}
