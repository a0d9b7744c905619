/*
 * Shows an attachment as a picture plus a text label, and ignores the media Uri.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.R;

/**
 * Root of the picture, video and multi attachment layouts: a thumbnail and a name.
 */
public class AttachmentThumbnailView extends LinearLayout implements AttachmentView {
    public AttachmentThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setThumbnail(Bitmap bitmap) {
        // The image view is looked up on each call; if it is missing, or the bitmap is null, the
        // current image stays as it is.
        ImageView image = (ImageView) findViewById(R.id.attachment_thumbnail);
        if (image != null && bitmap != null) {
            image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setName(String name) {
        ((TextView) findViewById(R.id.attachment_name)).setText(name);
    }

    @Override
    public void setUri(Uri uri) {
        // The thumbnail is all it shows of the media.
    }
}
