package com.google.iphonestyle.mms.pdu;

import android.net.Uri;

/**
 * Stand-in for the bundled MMS library's message part: content type, name, and the data as bytes
 * or as a Uri.
 */
public class PduPart {
    private String contentType;
    private String name;
    private byte[] data;
    private Uri dataUri;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Uri getDataUri() {
        return dataUri;
    }

    public void setDataUri(Uri dataUri) {
        this.dataUri = dataUri;
    }
}
