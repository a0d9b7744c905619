package com.brimetia.mms.ui;

import android.widget.CompoundButton;

/**
 * Keeps at most one recipient chip checked, like a radio group, and re-runs recipient text
 * handling when a chip is chosen.
 */
class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ComposeMessageActivity activity;

    ExclusiveCheckListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(!isChecked) {
            compoundButton.setChecked(false);
            return;
        }

        // Clears every chip, possibly this one too, which is why it is checked again after the
        // loop.
        for(int index = 0; index < this.activity.recipientChips.size(); ++index) {
            this.activity.recipientChips.get(index).setChecked(false);
        }

        compoundButton.setChecked(true);
        compoundButton.requestFocus();
        if(this.activity.recipientsEditor != null) {
            // The same current text is passed as both arguments.
            this.activity.onRecipientsTextChanged(this.activity.recipientsEditor.getText().toString(), this.activity.recipientsEditor.getText().toString());
        }
    }
}
