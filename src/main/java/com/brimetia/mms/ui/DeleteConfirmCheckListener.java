/*
 * Click handler on the delete dialog's checkbox. It copies the box's checked state into the dialog
 * listener's locked flag, which DeleteThreadRunnable reads when the delete runs.
 */
package com.brimetia.mms.ui;

import android.view.View;
import android.widget.CheckBox;

final class DeleteConfirmCheckListener implements View.OnClickListener {
    final DeleteThreadDialogListener dialog;
    final CheckBox checkBox;

    DeleteConfirmCheckListener(DeleteThreadDialogListener dialog, CheckBox checkBox) {
        this.dialog = dialog;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        dialog.setLocked(checkBox.isChecked());
    }
}
