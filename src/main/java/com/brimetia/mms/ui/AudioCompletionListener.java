/*
 * Forwards the media player's end-of-playback callback to the attachment view it was built with,
 * whose onPlaybackCompleted reacts to it.
 */
package com.brimetia.mms.ui;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioAttachmentView attachmentView;

    AudioCompletionListener(AudioAttachmentView attachmentView) {
        this.attachmentView = attachmentView;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        this.attachmentView.onPlaybackCompleted();
    }
}
