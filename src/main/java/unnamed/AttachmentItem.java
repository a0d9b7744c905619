/*
 * Immutable value object for one attachment. The three predicates compare type with the constants
 * below, and getType returns the raw number.
 */
package unnamed;

import android.net.Uri;

/**
 * One attached media file: its kind (the WorkingMessage types 1 image, 2 video, 3 audio), Uri,
 * content type, name and size in bytes.
 */
public class AttachmentItem {
    /**
     * A type outside 1 to 3 makes all three predicates false, and Attachment.isValid then rejects
     * the list.
     */
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    /**
     * The value is set once, and the constructor does not check it against the constants.
     */
    private final int type;
    private final Uri uri;
    private final String contentType;
    private final String name;
    /**
     * Size in bytes, which AttachmentList.getTotalSize adds up.
     */
    private final long size;

    public AttachmentItem(int type, Uri uri, String contentType, String name, long size) {
        this.type = type;
        this.uri = uri;
        this.contentType = contentType;
        this.name = name;
        this.size = size;
    }

    public boolean isImage() {
        return type == IMAGE;
    }

    public boolean isVideo() {
        return type == VIDEO;
    }

    public boolean isAudio() {
        return type == AUDIO;
    }

    public int getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public String getContentType() {
        return contentType;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
