/*
 * Menu item handler tied to one recipient. Item id 12 opens the recipient's URI in a viewing
 * activity. Item id 13 builds an intent with ConversationList.createIntent from the contact id and
 * starts it for a result. Any other id returns false so the menu goes on handling it.
 */
package com.brimetia.mms.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import unnamed.Recipient;

final class ComposeMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    private final Recipient contact;
    final ComposeMessageActivity activity;

    ComposeMenuItemClickListener(ComposeMessageActivity activity, Recipient recipient) {
        this.activity = activity;
        contact = recipient;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 12:
                Uri uri = contact.getUri();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // With this flag, the launched viewer is cleared from the task when the task is
                // reset.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                this.activity.startActivity(intent);
                return true;
            case 13:
                // The intent is kept in the activity's contactIntent field before it is launched,
                // so it stays reachable from the activity.
                this.activity.contactIntent = ConversationList.createIntent(contact.getContactId());
                this.activity.startActivityForResult(this.activity.contactIntent, ComposeMessageActivity.REQUEST_CONTACT);
                return true;
        }
        return false;
    }
}
