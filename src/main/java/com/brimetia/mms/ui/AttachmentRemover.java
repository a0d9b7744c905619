package com.brimetia.mms.ui;

/**
 * Told when DEL is pressed in the empty recipients editor.
 */
public interface AttachmentRemover {
    boolean removeAttachment();

    default boolean remove() {
        return removeAttachment();
    }
}
