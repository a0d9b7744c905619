/*
 * Implemented by the attachment editor's layouts, which receive a picture, a name and the media's
 * Uri through it.
 */
package com.brimetia.mms.ui;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * A layout of the attachment editor that shows the attached media.
 */
public interface AttachmentView {
    /** The picture or video frame; null keeps the layout's placeholder. */
    void setThumbnail(Bitmap bitmap);

    /** The file name, or the count of items in the multi layout. */
    void setName(String name);

    /**
     * An implementation may ignore it; the audio layout keeps it for playback.
     */
    void setUri(Uri uri);
}
