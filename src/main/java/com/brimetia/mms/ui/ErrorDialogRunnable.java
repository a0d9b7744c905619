package com.brimetia.mms.ui;

import android.content.res.Resources;
import android.widget.Toast;
import com.brimetia.mms.R;

/**
 * Reports a failed media attach for the media type named by resourceId. It picks a title and
 * message from the error code, then shows an error dialog, or a toast for the unknown-error case.
 */
class ErrorDialogRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final int error;
    final int resourceId;

    ErrorDialogRunnable(ComposeMessageActivity composeMessageActivity, int resourceId, int error) {
        this.activity = composeMessageActivity;
        this.resourceId = resourceId;
        this.error = error;
    }

    @Override
    public void run() {
        String message;
        Resources resources = this.activity.getResources();
        String typeName = resources.getString(this.resourceId);
        // Default title, used only as the unknown-error toast text; every other handled case
        // replaces it.
        String title = resources.getString(R.string.failed_to_add_media, typeName);
        switch(this.error) {
            // Too-large images use fixed resize-failure strings with no type name.
            case WorkingMessage.IMAGE_TOO_LARGE: {
                title = resources.getString(R.string.failed_to_resize_image_title);
                message = resources.getString(R.string.failed_to_resize_image_msg);
                break;
            }
            case WorkingMessage.MESSAGE_SIZE_EXCEEDED: {
                // Size overflow puts the type name in the title and reuses the generic failure
                // text as the message, so both name the media type.
                title = resources.getString(R.string.exceed_message_size_title, typeName);
                message = resources.getString(R.string.failed_to_add_media, typeName);
                break;
            }
            // -1 shows a short toast and returns without a dialog.
            case WorkingMessage.UNKNOWN_ERROR: {
                Toast.makeText(this.activity, title, Toast.LENGTH_SHORT).show();
                return;
            }
            case WorkingMessage.UNSUPPORTED_TYPE: {
                title = resources.getString(R.string.unsupported_media_title, typeName);
                message = resources.getString(R.string.unsupported_media_msg, typeName);
                break;
            }
            // Any code not listed throws instead of showing UI.
            default: {
                throw new IllegalArgumentException("unknown error " + this.error);
            }
        }

        // Only the three break cases reach this point, so message is always assigned here.
        DialogUtils.showErrorDialog(this.activity, title, message);
    }
}
