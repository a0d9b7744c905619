package com.brimetia.mms.ui;

import android.content.res.Resources;
import android.widget.Toast;
import com.brimetia.mms.R;

class ErrorDialogRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final int error;
    final int resourceId;

    /**
     * The argument order is resource id then error code; swapping them picks the wrong string or
     * throws.
     */
    ErrorDialogRunnable(ComposeMessageActivity composeMessageActivity, int i, int i2) {
        this.activity = composeMessageActivity;
        this.resourceId = i;
        this.error = i2;
    }

    @Override
    public void run() {
        String string;
        Resources resources = this.activity.getResources();
        String string2 = resources.getString(this.resourceId);
        // This default text is used only by the -1 toast; every dialog case replaces it.
        String string3 = resources.getString(R.string.failed_to_add_media, string2);
        switch(this.error) {
            // -4 uses fixed strings and ignores the resource name.
            case WorkingMessage.IMAGE_TOO_LARGE: {
                string3 = resources.getString(R.string.failed_to_resize_image_title);
                string = resources.getString(R.string.failed_to_resize_image_msg);
                break;
            }
            case WorkingMessage.MESSAGE_SIZE_EXCEEDED: {
                string3 = resources.getString(R.string.exceed_message_size_title, string2);
                string = resources.getString(R.string.failed_to_add_media, string2);
                break;
            }
            // -1 shows a short toast and returns without a dialog.
            case WorkingMessage.UNKNOWN_ERROR: {
                Toast.makeText(this.activity, string3, Toast.LENGTH_SHORT).show();
                return;
            }
            case WorkingMessage.UNSUPPORTED_TYPE: {
                string3 = resources.getString(R.string.unsupported_media_title, string2);
                string = resources.getString(R.string.unsupported_media_msg, string2);
                break;
            }
            // Any code outside -1 to -4 throws here rather than showing a message.
            default: {
                throw new IllegalArgumentException("unknown error " + this.error);
            }
        }

        DialogUtils.showErrorDialog(this.activity, string3, string);
    }
}
