/*
 * Plays an attachment's sound with at most one MediaPlayer at a time. setUri stores the source,
 * and togglePlayback starts or stops it. Every stop path goes through stopPlayback, which releases
 * the player and resets the button label.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.R;

/**
 * Root of the audio attachment layout: the file name and a play button that plays or stops the
 * sound in place.
 */
public class AudioAttachmentView extends LinearLayout implements AttachmentView {
    private Uri uri;
    /**
     * Non-null only while a sound is prepared or playing; togglePlayback checks this to decide
     * whether to stop or start.
     */
    private MediaPlayer player;

    public AudioAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setThumbnail(Bitmap bitmap) {
        // A sound has no picture.
    }

    @Override
    public void setName(String name) {
        ((TextView) findViewById(R.id.attachment_name)).setText(name);
    }

    @Override
    public void setUri(Uri uri) {
        // A null or different Uri ends the old sound; setting the same Uri again leaves it
        // playing.
        if (uri == null || !uri.equals(this.uri)) {
            stopPlayback();
        }
        this.uri = uri;
    }

    void togglePlayback() {
        if (player != null) {
            stopPlayback();
            return;
        }
        if (uri == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(getContext(), uri);
            player.setOnCompletionListener(new AudioCompletionListener(this));
            // The prepare is synchronous, so a sound that cannot be read fails here, inside the
            // try.
            player.prepare();
            player.start();
            setPlayLabel(true);
        } catch (Exception e) {
            Log.w("Mms/compose", "cannot play " + uri, e);
            stopPlayback();
        }
    }

    void onPlaybackCompleted() {
        stopPlayback();
    }

    private void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        setPlayLabel(false);
    }

    private void setPlayLabel(boolean playing) {
        Button play = (Button) findViewById(R.id.view_play_audio);
        if (play != null) {
            play.setText(playing ? R.string.attachment_stop : R.string.attachment_play);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops and releases the sound when the layout leaves the window.
        stopPlayback();
        super.onDetachedFromWindow();
    }
}
