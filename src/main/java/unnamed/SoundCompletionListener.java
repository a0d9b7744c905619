/*
 * Resets the shared notification player when playback completes, so it is idle and ready for the
 * next sound.
 */
package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.e("notification sound", "player sound over!!\n");
		ResourceUtil.notificationPlayer.reset();
	}

}
