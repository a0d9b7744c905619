/*
 * Dialog button handler whose only action is dismissing the dialog.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
