package com.brimetia.mms.ui;

import android.content.ContentUris;
import android.net.Uri;
import android.util.Log;

import com.brimetia.mms.R;
import com.google.iphonestyle.mms.MmsException;
import com.google.iphonestyle.mms.pdu.PduPart;
import com.google.iphonestyle.mms.pdu.PduPersister;

/**
 * Receives a resized image part, stores it under the working message saved as MMS, and attaches it
 * as an image. It then reports the result as a picture attachment outcome.
 */
class ResizeImageCallback implements ResizeImageResultCallback {
    final ComposeMessageActivity activity;

    ResizeImageCallback(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override  
    public void onResizeResult(PduPart pduPart, boolean append) {
        Uri dataUri;
        int result = WorkingMessage.UNKNOWN_ERROR;
        // A null part means resizing gave no result, and it is reported as an unknown error.
        if(pduPart == null) {
            this.activity.handleAttachmentError(WorkingMessage.UNKNOWN_ERROR, R.string.type_picture);
        }
        else {
            PduPersister persister = PduPersister.getPduPersister(this.activity);
            // The message is saved first because its URI supplies the id under which the part is
            // stored; that id is parsed from the URI's last segment.
            Uri messageUri = this.activity.workingMessage.saveAsMms(true);
            try {
                dataUri = unnamed.PartPersister.persist(persister, pduPart, ContentUris.parseId(messageUri));
                result =  this.activity.workingMessage.setAttachment(WorkingMessage.IMAGE, dataUri, append);
                // This logs only when verbose logging is on for that tag.
                if(Log.isLoggable("Mms:app", Log.VERBOSE)) {
                    ComposeMessageActivity.log("ResizeImageResultCallback: dataUri=" + dataUri);
                }
            }
            catch(MmsException e) {
                // A persist or attach failure becomes an unknown error; the report below runs
                // either way.
                result = WorkingMessage.UNKNOWN_ERROR;
            }
 
            this.activity.handleAttachmentError(result, R.string.type_picture);
        }
    }
 
}
