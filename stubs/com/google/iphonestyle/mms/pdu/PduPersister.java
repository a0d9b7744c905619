package com.google.iphonestyle.mms.pdu;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.google.iphonestyle.mms.MmsException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the bundled MMS library's persister: stores a part under content://mms/<id>/part
 * (content type, name, message id; the data is written to the new part's stream).
 */
public class PduPersister {
    private final ContentResolver resolver;

    private PduPersister(Context context) {
        resolver = context.getContentResolver();
    }

    public static PduPersister getPduPersister(Context context) {
        // This stub makes a new persister on every call, unlike the Android MMS library's
        // persister, which keeps one shared instance and makes a new one only when a different
        // context is passed.
        return new PduPersister(context);
    }

    public Uri persistPart(PduPart part, long msgId) throws MmsException {
        ContentValues values = new ContentValues();
        values.put("mid", msgId);
        values.put("ct", part.getContentType());
        values.put("name", part.getName());
        Uri uri = resolver.insert(Uri.parse("content://mms/" + msgId + "/part"), values);
        if (uri == null) {
            throw new MmsException("Failed to persist part of message " + msgId);
        }
        try {
            byte[] data = part.getData();
            if (data != null || part.getDataUri() != null) {
                OutputStream os = resolver.openOutputStream(uri);
                if (data != null) {
                    os.write(data);
                } else {
                    InputStream in = resolver.openInputStream(part.getDataUri());
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                    in.close();
                }
                os.close();
            }
        } catch (Exception e) {
            throw new MmsException(e);
        }
        return uri;
    }
}
