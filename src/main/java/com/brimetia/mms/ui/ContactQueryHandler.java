/*
 * Receives the answers to a QuickContactBadge's asynchronous contact queries and turns the first
 * row into a lookup Uri stored on the badge. It then opens that contact, or, when a phone-number
 * query finds no match, opens the system's show-or-create screen for the number. The callbacks run
 * on the thread that created this AsyncQueryHandler.
 */
package com.brimetia.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Answers QuickContactBadge's contact look-ups on a click: 3 (phone number, cookie = the number) and
 * 4 (lookup Uri). A found contact opens its quick contact, an unknown number opens "show or create
 * contact" for it.
 */
final class ContactQueryHandler extends AsyncQueryHandler {
    final QuickContactBadge badge;

    ContactQueryHandler(QuickContactBadge badge, ContentResolver cr) {
        super(cr);
        this.badge = badge;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        Uri lookupUri = null;
        Uri createUri = null;
        try {
            // Both column sets hold the contact id first and the lookup key second.
            if (cursor != null && cursor.moveToFirst()) {
                lookupUri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));
            }
        } finally {
            if (cursor != null) {
                // The cursor is closed even when reading its columns throws.
                cursor.close();
            }
        }
        // Only token 3 carries a number as its cookie, so an unmatched token 4 query opens
        // nothing.
        if (token == 3) {
            createUri = Uri.fromParts("tel", (String) cookie, null);
        }
        // The badge's lookupUri is overwritten on every answer, so a miss clears an earlier match
        // before refreshBadge redraws it.
        badge.lookupUri = lookupUri;
        badge.refreshBadge();
        if (lookupUri != null) {
            badge.showQuickContact(lookupUri);
        } else if (createUri != null) {
            Intent intent = new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, createUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            badge.getContext().startActivity(intent);
        }
    }
}
