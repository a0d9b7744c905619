package com.brimetia.mms.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Reacts to edits in the recipients editor: it removes line breaks, rechecks and refreshes
 * recipients, commits the list when the text ends in a comma, and refreshes the send button. Each
 * character change also counts as user interaction.
 */
class RecipientsTextWatcher implements TextWatcher {
    final ComposeMessageActivity activity;

    RecipientsTextWatcher(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (activity.isRecipientsEditorVisible()) {
            int index;
            // Code point 10 is the line feed that the next line removes; setText re-triggers this
            // watcher, and recipient text handling then runs with the cleaned text.
            if (activity.recipientsEditor.getText().toString().indexOf(10) >= 0) {
                activity.recipientsEditor.setText(activity.recipientsEditor.getText().toString().replaceAll("\n", ""));
                activity.onRecipientsTextChanged(activity.recipientsEditor.getText().toString(), activity.recipientsEditor.getText().toString());
            }
            activity.checkRecipients();
            activity.refreshRecipients();
            // For example, "555, " skips the space, meets ',' and updates recipients; "555" stops
            // at '5'; empty text does nothing.
            index = editable.length() - 1;
            // Skip trailing spaces; a trailing comma completes the recipient list
            while (true) {
                if (index < 0) {
                    break;
                }
                char c = editable.charAt(index);
                if (c == ' ') {
                    index--;
                    continue;
                } else if (c == ',') {
                    activity.updateRecipients(activity.conversation.getRecipients());
                }
                break;
            }
            // Runs whatever the trailing character is.
            activity.refreshSendButton();
            return;
        }
        new IllegalStateException("afterTextChanged called with invisible mRecipientsEditor");
        // With the editor hidden, only a warning is logged and nothing is updated.
        Log.w("Mms/compose", "RecipientsWatcher: afterTextChanged called with invisible mRecipientsEditor");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // TextWatcher calls this for every change, before afterTextChanged.
        activity.onUserInteraction();
    }
}
