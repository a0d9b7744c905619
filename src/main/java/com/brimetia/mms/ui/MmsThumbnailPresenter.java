/*
 * Fills an AttachmentView from an AttachmentList: the first item's uri, then either that item's
 * name or, for several items, a count string. It then walks the items in order and keeps the first
 * picture or video that yields a bitmap, so an unreadable item is skipped rather than leaving the
 * view empty. Pictures are decoded twice, once for their size and once scaled down. Videos give a
 * single frame.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.brimetia.mms.R;

import java.io.InputStream;

import unnamed.AttachmentItem;
import unnamed.AttachmentList;

/**
 * Shows the first picture (or video frame) as a small thumbnail with the item's name; several
 * items show their count instead of a name.
 */
class MmsThumbnailPresenter extends AttachmentPresenter {
    static final int THUMBNAIL_SIZE = 160;

    MmsThumbnailPresenter(Context context, AttachmentView view, AttachmentList model) {
        super(context, view, model);
    }

    @Override
    void presentAttach() {
        // presentAttach needs at least one item in model.
        AttachmentItem first = model.getItem(0);
        view.setUri(first.getUri());
        if (model.size() > 1) {
            view.setName(context.getString(R.string.attachment_count, model.size()));
        } else {
            view.setName(first.getName());
        }
        for (AttachmentItem item : model) {
            Bitmap thumbnail = null;
            if (item.isImage()) {
                thumbnail = decodeThumbnail(item.getUri());
            } else if (item.isVideo()) {
                thumbnail = videoFrame(item.getUri());
            }
            if (thumbnail != null) {
                view.setThumbnail(thumbnail);
                break;
            }
        }
    }

    private Bitmap decodeThumbnail(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The bounds-only pass reads the picture size without allocating pixels. It consumes
            // the stream, so the stream is opened again for the real decode.
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles while halving again still leaves both sides at least
            // THUMBNAIL_SIZE. Example: for 1280 x 960 it goes 1 to 2 (640, 480) and 2 to 4 (320,
            // 240), then stops because 960 / 8 = 120 < 160. The bitmap comes out 320 x 240.
            while (bounds.outWidth / (options.inSampleSize * 2) >= THUMBNAIL_SIZE
                    && bounds.outHeight / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap videoFrame(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            // A negative time lets the retriever pick a representative frame instead of one at a
            // fixed position.
            return retriever.getFrameAtTime(-1);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Released in every case because the retriever holds native resources.
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }
}
