/*
 * Lists every SMS/MMS thread and drives the list through an asynchronous query handler. onCreate
 * builds the views and an adapter with no cursor, then posts the load and refresh runnables; query
 * answers reach the adapter through ConversationQueryHandler. setupListeners wires header buttons
 * and list gestures to small listener classes, each holding this activity and calling back into
 * its package-private methods. Deleting also goes through the handler: a locked-messages query
 * with token 1802 comes first, and its answer leads to showDeleteDialog. The list view's mode
 * decides whether a tap opens a thread and whether a fresh load re-applies the search filter.
 */
package com.brimetia.mms.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.brimetia.mms.R;
import com.brimetia.mms.ui.iosactivity.MessageSettingActivity;

import unnamed.Conversation;
import unnamed.ConversationData;
import unnamed.RecipientList;

/**
 * The launcher screen: every thread of the SMS/MMS provider, newest first, under a header bar
 * (Edit/Done, Search, Settings, New message) and a search header.
 */
public class ConversationList extends ListActivity {
    private static final String TAG = "ConversationList";

    /**
     * Static, so the value is shared by every instance and survives the activity being recreated
     * in the same process.
     */
    static int lastFirstVisiblePosition;

    ConversationListAdapter adapter;
    ConversationTitleBar headerView;
    ConversationListView conversationListView;
    ConversationQueryHandler queryHandler;
    CharSequence title;
    boolean startupPending;
    private ConversationHeaderSearchView searchHeader;
    private SearchModeController searchController;
    /**
     * Created on the main thread when the activity is constructed, so the runnables posted to it
     * run on the UI thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_list_screen);
        headerView = (ConversationTitleBar) findViewById(R.id.conversation_title_bar);
        conversationListView = (ConversationListView) getListView();
        queryHandler = new ConversationQueryHandler(this, getContentResolver());

        // The header is inflated against the list to get its layout params, but it is not attached
        // here (false); addHeaderView attaches it.
        searchHeader = (ConversationHeaderSearchView) LayoutInflater.from(this)
                .inflate(R.layout.conversation_header_search, conversationListView, false);
        // Added before setListAdapter, because older ListView versions refuse header views once an
        // adapter is set. Null data and isSelectable false keep it from being clicked as a row.
        conversationListView.addHeaderView(searchHeader, null, false);

        // The adapter starts without a cursor; a query answer supplies one later.
        adapter = new ConversationListAdapter(this, null);
        adapter.setChangeListener(new ConversationAdapterChangeListener(this));
        adapter.setDeleteClickListener(new ConversationItemDeleteListener(this));
        setListAdapter(adapter);

        title = getString(R.string.conversation_list_title);
        setTitle(title);
        startupPending = true;
        // Both runnables run on the main thread after onCreate returns, in the order they were
        // posted.
        handler.post(new ConversationLoadRunnable(this));
        handler.post(new ConversationRefreshRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Only rows currently attached to the list are reached. Each one stops listening before
        // the adapter's cursor is dropped.
        for (int i = 0; i < conversationListView.getChildCount(); i++) {
            View child = conversationListView.getChildAt(i);
            if (child instanceof ConversationListItem) {
                ((ConversationListItem) child).stopListening();
            }
        }
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    protected void onTitleChanged(CharSequence newTitle, int color) {
        super.onTitleChanged(newTitle, color);
        // The check guards calls made before onCreate has looked up the title bar.
        if (headerView != null) {
            headerView.setTitle(newTitle);
        }
    }

    void setupListeners() {
        ListView listView = getListView();
        listView.setOnKeyListener(new ConversationKeyListener(this));
        listView.setOnScrollListener(new ConversationScrollListener(this));
        listView.setOnCreateContextMenuListener(new ConversationContextMenuListener(this));
        // The adapter itself receives the list's row-recycling callbacks.
        listView.setRecyclerListener(adapter);
        conversationListView.setOnEditModeChangedListener(new ConversationEditModeCallback(this));

        searchController = new SearchModeController(this);
        searchHeader.setOnSearchInfoListener(searchController);

        headerView.setOnLeftButtonClickListener(new ConversationEditModeListener(this));
        headerView.setOnSearchButtonClickListener(new ConversationSearchListener(this));
        headerView.setOnDeleteAllButtonClickListener(new ConversationDeleteAllListener(this));
        // Done: back to the normal state, as when a search ends.
        headerView.setOnDoneClickListener(v -> searchController.onSearchModeChanged(false));
        headerView.composeButton.setOnClickListener(
                v -> startActivity(ComposeMessageActivity.createIntent(this, 0)));
        headerView.settingsButton.setOnClickListener(
                v -> startActivity(new Intent(this, MessageSettingActivity.class)));
    }

    void startLoading() {
        // 1701 is the token by which queryHandler recognizes the answer as the conversation list.
        ConversationData.startQuery(queryHandler, 1701);
    }

    void reloadConversations() {
        refreshTitle();
        startLoading();
    }

    /** "Messages", followed by the number of unread messages when pref_key_show_unread_count is on. */
    void refreshTitle() {
        title = getString(R.string.conversation_list_title);
        // Both counts are direct provider queries run on the calling thread. For example, 2 unread
        // SMS and 1 unread MMS give the title followed by " (3)"; with the preference off or
        // nothing unread, the plain title is set.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_key_show_unread_count", false)) {
            int unread = countUnread(Telephony.Sms.CONTENT_URI) + countUnread(Telephony.Mms.CONTENT_URI);
            if (unread > 0) {
                title = title + " (" + unread + ")";
            }
        }
        setTitle(title);
    }

    private int countUnread(Uri uri) {
        // Only the row count is needed, so a single column is requested.
        Cursor c = getContentResolver().query(uri, new String[] { "_id" }, "read = ?", new String[] { "0" }, null);
        // A null cursor counts as zero unread.
        if (c == null) {
            return 0;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** After each load: with no thread at all, leave edit mode and disable Edit. */
    void updateEmptyState() {
        Cursor cursor = adapter.getCursor();
        // A missing cursor is treated the same as an empty one.
        if (cursor == null || cursor.getCount() == 0) {
            headerView.changeMode(1);
            headerView.setIsEditEnabled(false);
            conversationListView.setMode(0);
        } else {
            headerView.setIsEditEnabled(true);
            // A search in progress is applied again to the new rows.
            if (conversationListView.getMode() == 3) {
                // The filter takes the search field's current text, so the user's query carries
                // over to the reloaded rows.
                adapter.filter(searchHeader.searchField.getText().toString());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** Opens the search header, as a touch on it does. */
    void startSearch() {
        // Scrolls to the top first so the search header is on screen when it receives the touch.
        getListView().setSelection(0);
        long now = SystemClock.uptimeMillis();
        // A synthetic ACTION_DOWN at (0, 0) reuses the header's own touch handling instead of a
        // separate code path. recycle returns the event to the pool once it has been delivered.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0);
        searchHeader.onTouchEvent(down);
        down.recycle();
    }

    /** Asks to delete every thread. */
    void deleteAll() {
        // A thread id of -1 asks for all threads rather than one.
        confirmDelete(-1);
    }

    void confirmDelete(long threadId) {
        // Nothing is deleted here; deletion begins with the query that checks for locked messages.
        deleteThread(threadId, queryHandler);
    }

    /** Starts the locked-messages query whose answer (token 1802) shows the delete dialog. */
    static void deleteThread(long threadId, AsyncQueryHandler handler) {
        // Static so any AsyncQueryHandler can start it; the answer, with token 1802, reaches that
        // handler's onQueryComplete.
        ConversationData.startQueryHaveLockedMessages(handler, 1802, threadId);
    }

    static void showDeleteDialog(DeleteThreadDialogListener listener, boolean deleteAll, boolean hasLocked,
            Context context) {
        // The positive button passes the click to the listener. The negative button has no
        // listener and only dismisses the dialog, as the back key does because the dialog is
        // cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(deleteAll ? R.string.confirm_delete_all_conversations : R.string.confirm_delete_conversation)
                .setPositiveButton(R.string.delete, listener)
                .setNegativeButton(R.string.conversation_list_cancel, null)
                .setCancelable(true);
        // The checkbox appears only when locked messages exist. Its listener receives both the
        // delete listener and the box, so the user's choice can be passed on.
        if (hasLocked) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(R.string.delete_locked_too);
            checkBox.setOnClickListener(new DeleteConfirmCheckListener(listener, checkBox));
            builder.setView(checkBox);
        }
        builder.show();
    }

    static void log(ConversationList list, String format, Object... args) {
        // The arguments are formatted before the call, and a format that does not match them
        // throws IllegalFormatException.
        Log.d(TAG, String.format(format, args));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Rows open their thread, except in edit mode, where the row's own buttons act.
        if (id > 0 && conversationListView.getMode() != 2) {
            startActivity(ComposeMessageActivity.createIntent(this, id));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Item ids 0 to 3 are handled here; any other id goes to the default handling.
        switch (item.getItemId()) {
            case 0:
                startActivity(ComposeMessageActivity.createIntent(this, info.id));
                return true;
            case 1:
                confirmDelete(info.id);
                return true;
            case 2:
            case 3:
                // Only the thread's first recipient changes: id 3 sets it blocked and id 2 clears
                // it.
                RecipientList recipients = Conversation.get(this, info.id).getRecipients();
                recipients.get(0).setBlocked(item.getItemId() == 3);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    /** Shows the contact that has the number, or offers to create one. */
    static Intent createContactIntent(String number) {
        // The number goes in as a tel: Uri, so the contacts app can match it against existing
        // entries.
        return new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.fromParts("tel", number, null));
    }

    /** A new contact with the number. */
    static Intent newContactIntent(String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        return intent;
    }

    /** The number added to a contact the user picks (or a new one). */
    static Intent addToContactIntent(String number) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        return intent;
    }

    /** Adds an address (phone number or e-mail, from Recipient.getContactId) to the contacts. */
    static Intent createIntent(String address) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        // Any address containing '@' is stored as an e-mail and everything else as a phone number;
        // address must not be null.
        intent.putExtra(address.indexOf('@') >= 0 ? ContactsContract.Intents.Insert.EMAIL
                : ContactsContract.Intents.Insert.PHONE, address);
        return intent;
    }
}
