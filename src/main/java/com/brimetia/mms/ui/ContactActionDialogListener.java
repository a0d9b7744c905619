/*
 * Handles a choice from the two-item contact dialog built in ContactMenuListener: index 0 starts
 * creating a new contact and index 1 adds the number to an existing one. Both paths build an
 * intent from the header phone number and launch it for REQUEST_CONTACT. Each also flags the
 * external launch and stores the thread id on the activity's own intent.
 */
package com.brimetia.mms.ui;

import android.content.DialogInterface;

class ContactActionDialogListener implements DialogInterface.OnClickListener {
    final ContactMenuListener owner;

    ContactActionDialogListener(ContactMenuListener contactMenuListener) {
        this.owner = contactMenuListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if(i == 0) {
            dialogInterface.dismiss();
            this.owner.activity.contactIntent = ConversationList.newContactIntent(this.owner.activity.contactHeader.getPhoneNumber());
            this.owner.activity.startActivityForResult(this.owner.activity.contactIntent, ComposeMessageActivity.REQUEST_CONTACT);
            this.owner.activity.startedExternalActivity = true;
            this.owner.activity.getIntent().putExtra("thread_id", this.owner.activity.conversation.getThreadId());
            return;
        }

        // Any index other than 0 or 1 only dismisses the dialog.
        dialogInterface.dismiss();
        if(i == 1) {
            this.owner.activity.contactIntent = ConversationList.addToContactIntent(this.owner.activity.contactHeader.getPhoneNumber());
            this.owner.activity.startActivityForResult(this.owner.activity.contactIntent, ComposeMessageActivity.REQUEST_CONTACT);
            this.owner.activity.startedExternalActivity = true;
            this.owner.activity.getIntent().putExtra("thread_id", this.owner.activity.conversation.getThreadId());
        }

    }
}
