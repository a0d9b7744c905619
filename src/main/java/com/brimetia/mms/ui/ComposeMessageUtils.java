/*
 * Static helpers the compose screen calls: checking recipient addresses, reading the device's own
 * line number, opening or playing the message's first attachment, and turning a picked image Uri
 * into a JPEG PduPart small enough for a message. resizeImageAsync is the only threaded path. It
 * runs resizeImage on a new thread and posts the result back through the caller's Handler, so the
 * callback runs on whatever thread owns that Handler. None of the methods keeps state between
 * calls; every read goes through the Context's ContentResolver or the app's TelephonyManager.
 */
package com.brimetia.mms.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;

import com.brimetia.mms.MmsApp;
import com.brimetia.mms.R;
import com.google.iphonestyle.mms.pdu.PduPart;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import unnamed.AttachmentItem;

/**
 * Helpers of the compose screen: address checks, the phone's own number, the attachment's viewer
 * and the picture resizer.
 */
public class ComposeMessageUtils {
    private static final String TAG = "Mms/compose";

    /**
     * Views the attachment (ACTION_VIEW on its Uri); a sound shown in its audio layout is played
     * or stopped in place.
     */
    static void viewAttachment(ComposeMessageActivity activity, WorkingMessage message) {
        // Without an attachment there is nothing to open, so a null message or one with no
        // attachment returns quietly.
        if (message == null || !message.hasAttachment()) {
            return;
        }
        // Only the first item of the attachment list is opened, whatever else the list holds.
        AttachmentItem item = message.getAttachment().getList().getItem(0);
        // A sound is handled in place only when the attachment editor exists and one of its two
        // audio thumbnail views is a visible AudioAttachmentView. Otherwise it falls through to an
        // external viewer like any other type.
        if (item.isAudio() && activity.attachmentEditor != null) {
            for (int id : new int[] { R.id.skitch_thumbnail_audio_v, R.id.skitch_thumbnail_audio_h }) {
                View view = activity.attachmentEditor.findViewById(id);
                if (view instanceof AudioAttachmentView && view.getVisibility() == View.VISIBLE) {
                    ((AudioAttachmentView) view).togglePlayback();
                    return;
                }
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(item.getUri(), item.getContentType());
        // The read grant lets the receiving app open a content Uri this app owns without holding a
        // permission of its own for it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no installed app handles the content type, the failure is only logged and the user
        // gets no feedback.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no viewer for " + item.getContentType());
        }
    }

    /**
     * The address test of an MMS, which goes to e-mail addresses and phone numbers alike.
     */
    static boolean isValidEmail(String address) {
        return address != null
                && (Telephony.Mms.isEmailAddress(address) || PhoneNumberUtils.isWellFormedSmsAddress(address));
    }

    /**
     * A number of 3 to 20 digits (an optional leading '+'; spaces, dashes, dots and brackets are
     * ignored), which also admits short codes.
     */
    static boolean isValidNumber(String number) {
        // Separators are stripped before the pattern is tried. For example, "(555) 123-4567"
        // becomes "5551234567" (10 digits, valid) and "+1 555" becomes "+1555" (valid), while "12"
        // fails the 3-digit minimum.
        return number != null && number.replaceAll("[\\s().-]", "").matches("\\+?[0-9]{3,20}");
    }

    /** The phone's own number, "" when unknown or not allowed. */
    public static String getPhoneNumber() {
        // getLine1Number throws SecurityException, a RuntimeException, when the phone-state
        // permission is missing; the catch turns that into "".
        try {
            String number = MmsApp.getInstance().getTelephonyManager().getLine1Number();
            return number != null ? number : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Runs the callback off the UI thread. readStatus is the MMS read-report status for the
     * thread's unread MMS (129 = deleted without being read); no MMSC exists here to take a read
     * report, so none is sent.
     */
    static void runInBackground(Context context, long threadId, int readStatus, Runnable callback) {
        // Each call starts a fresh thread, and the caller gets no handle to join or cancel it.
        new Thread(callback, "Mms/background").start();
    }

    /**
     * Scales the picture down to MAX_IMAGE_WIDTH x MAX_IMAGE_HEIGHT and compresses it as JPEG until
     * it fits the message size, in the background; the callback gets the part (null on failure) on
     * the handler's thread.
     */
    static void resizeImageAsync(final Context context, final Uri uri, final Handler handler,
            final ResizeImageResultCallback callback, final boolean append) {
        new Thread(new Runnable() {
            public void run() {
                // resizeImage blocks on content reads and JPEG encoding, which is why it runs here
                // rather than on the caller's thread.
                final PduPart part = resizeImage(context, uri);
                handler.post(new Runnable() {
                    public void run() {
                        // append is handed back unchanged; a null part tells the callback that the
                        // resize failed.
                        callback.onResizeResult(part, append);
                    }
                });
            }
        }, "Mms/resize").start();
    }

    static PduPart resizeImage(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the image header to learn the dimensions, allocating no
            // pixels.
            bounds.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            // Non-positive bounds mean the stream could not be decoded as an image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            // The limits are swapped for portrait pictures, so the longer side is always checked
            // against MAX_IMAGE_WIDTH.
            boolean landscape = bounds.outWidth >= bounds.outHeight;
            int maxW = landscape ? WorkingMessage.MAX_IMAGE_WIDTH : WorkingMessage.MAX_IMAGE_HEIGHT;
            int maxH = landscape ? WorkingMessage.MAX_IMAGE_HEIGHT : WorkingMessage.MAX_IMAGE_WIDTH;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // inSampleSize doubles only while the next halving would still be at least the limit,
            // so the decoded bitmap never drops below the target and the scaling step finishes the
            // job. For example, a 4000x3000 picture against limits of 640x480 stops at 4 (4000/8 =
            // 500 < 640 and 3000/8 = 375 < 480), decoding about 1000x750.
            while (bounds.outWidth / (options.inSampleSize * 2) >= maxW
                    || bounds.outHeight / (options.inSampleSize * 2) >= maxH) {
                options.inSampleSize *= 2;
            }
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            // Continuing the example, 1000x750 gives min(0.64, 0.64) = 0.64 and a 640x480 result.
            // A picture already inside the limits keeps a scale of 1 and is not rescaled.
            float scale = Math.min(1f, Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight()));
            if (scale < 1f) {
                // Math.max keeps very thin pictures from scaling to a zero width or height, which
                // createScaledBitmap rejects.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                        Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            byte[] data;
            int quality = 85;
            // Quality falls by 15 per pass, so the attempts are 85, 70, 55, 40, 25 and 10. The
            // loop stops at the first one that fits MAX_MESSAGE_SIZE, or after the pass at 10.
            do {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                data = os.toByteArray();
                quality -= 15;
            } while (data.length > WorkingMessage.MAX_MESSAGE_SIZE && quality >= 10);
            // Even quality 10 can exceed the limit, and in that case no part is produced.
            if (data.length > WorkingMessage.MAX_MESSAGE_SIZE) {
                return null;
            }
            PduPart part = new PduPart();
            part.setContentType("image/jpeg");
            String name = uri.getLastPathSegment();
            // Only the last extension is replaced: "photo.png" becomes "photo.jpg" and "a.tar.gz"
            // becomes "a.tar.jpg". A Uri with no path segment is named "image.jpg".
            part.setName((name != null ? name.replaceAll("\\.[^.]*$", "") : "image") + ".jpg");
            part.setData(data);
            return part;
        } catch (Exception e) {
            Log.w(TAG, "cannot resize " + uri, e);
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
