/*
 * Receives the results of the conversation list's asynchronous queries and deletes and acts on
 * each by token. Token 1701 hands the conversation cursor to the adapter. Token 1802 turns a query
 * about a pending delete into the delete confirmation dialog. Token 1801 marks a finished delete,
 * after which notifications and status are updated and the list reloads. Query results with
 * unknown tokens are logged and their cursor closed.
 */
package com.brimetia.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.util.Log;

import com.brimetia.mms.transaction.NotificationUpdater;

import unnamed.ConversationData;

final class ConversationQueryHandler extends AsyncQueryHandler {
    final ConversationList list;

    public ConversationQueryHandler(ConversationList list, ContentResolver cr) {
        super(cr);
        this.list = list;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        switch (token) {
            case 1701:
                // changeCursor passes the cursor to the adapter, which closes the previous one, so
                // this cursor is not closed here.
                this.list.adapter.changeCursor(cursor);
                this.list.setTitle(this.list.title);
                // This runs once per startupPending flag: the first load marks every conversation
                // seen and starts a further query with token 1803.
                if (this.list.startupPending) {
                    this.list.startupPending = false;
                    ConversationData.markAllSeen(this.list.getApplicationContext());
                    ConversationData.startQuery(this.list.queryHandler, 1803);
                }
                this.list.updateEmptyState();
                return;
            case 1802:
                // The cookie is a Long thread id, with -1 meaning all threads; the third argument
                // tells whether the query returned any rows.
                ConversationList.showDeleteDialog(
                        new DeleteThreadDialogListener(((Long) cookie).longValue(),
                                this.list.queryHandler, this.list),
                        ((Long) cookie).longValue() == -1,
                        cursor != null && cursor.getCount() > 0, this.list);
                // This cursor is used only for its row count, so it is closed right after the
                // dialog is set up.
                if (cursor != null) cursor.close();
                return;
            default:
                Log.e("ConversationList", "onQueryComplete called with unknown token " + token);
                if (cursor != null) cursor.close();
                return;
        }
    }

    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        switch (token) {
            case 1801:
                ConversationData.clearNotifications(this.list);
                NotificationUpdater.updateNotifications(this.list, false, false);
                NotificationUpdater.updateStatus(this.list);
                this.list.reloadConversations();
                return;
            default:
                return;
        }
    }
}
