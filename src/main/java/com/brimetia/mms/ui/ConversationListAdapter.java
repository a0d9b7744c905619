/*
 * Cursor-backed adapter for the conversation list that shows either every row or a filtered
 * subset. filter scans every cursor row and records the positions whose subject or recipient names
 * start with the query, ignoring case. While filtering is on, getCount, getItem, getItemId and
 * getView map each list position through that record to a cursor row. Content changes go to a
 * registered listener instead of a requery, and bindView applies the current mode to each row it
 * binds.
 */
package com.brimetia.mms.ui;

import com.brimetia.mms.R;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import java.util.ArrayList;

import unnamed.ConversationData;

public class ConversationListAdapter extends CursorAdapter implements AbsListView.RecyclerListener {
    private final LayoutInflater inflater;
    /**
     * Cursor row indices that matched the last filter call, in ascending order; list position n
     * maps to cursor row filteredPositions.get(n).
     */
    private ArrayList<Integer> filteredPositions;
    private OnDeleteButtonClickListener deleteClickListener;
    private ConversationAdapterListener changeListener;
    private boolean filtering;
    private boolean blackBackground;
    /**
     * Only the value 2 puts bound rows into edit mode; any other value binds them out of edit
     * mode.
     */
    private int mode;

    public ConversationListAdapter(Context context, Cursor cursor) {
        // With autoRequery false, the content observer stays registered but no requery runs, so
        // changes arrive only at onContentChanged below.
        super(context, cursor, false);
        this.filtering = false;
        this.filteredPositions = new ArrayList<Integer>();
        this.mode = 0;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A view that is not a ConversationListItem is logged and left unbound.
        if (!(view instanceof ConversationListItem)) {
            Log.e("ConversationListAdapter", "Unexpected bound view: " + view);
            return;
        }
        ConversationListItem headerView = (ConversationListItem) view;
        // The delete listener is set on every bind, so rows created before setDeleteClickListener
        // still pick it up when rebound.
        headerView.setOnDeleteBtnClickListener(this.deleteClickListener);
        ConversationHeader header = new ConversationHeader(context,
                ConversationData.fromCursor(context, cursor));
        // resetView runs before bind, so a recycled row is reset before the new conversation is
        // applied to it.
        headerView.resetView();
        headerView.bind(context, header);
        if (this.mode == 2) {
            headerView.applyMode(2, false);
        } else {
            headerView.exitEditMode(false);
        }
    }

    /**
     * Rows moved to the recycler stop listening. The cast expects every recycled row to be a
     * ConversationListItem.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        ((ConversationListItem) view).stopListening();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        // The preference is read for each new view. A change affects rows inflated afterwards,
        // while recycled rows keep the layout they were inflated with.
        this.blackBackground = PreferenceManager
                .getDefaultSharedPreferences(context).getBoolean("pref_key_mms_black_background", false);

        if (this.blackBackground) {
            view = inflater.inflate(R.layout.conversation_list_item_black, parent, false);
        } else {
            view = inflater.inflate(R.layout.conversation_list_item, parent, false);
        }
        return view;
    }

    public void setChangeListener(ConversationAdapterListener listener) {
        this.changeListener = listener;
    }

    public void setDeleteClickListener(
            OnDeleteButtonClickListener listener) {
        this.deleteClickListener = listener;
    }

    @Override
    protected void onContentChanged() {
        // The listener is notified only when an open cursor and a listener both exist. The base
        // class's handling is not called, so no requery happens here.
        if (!(this.mCursor == null || this.mCursor.isClosed() || this.changeListener == null)) {
            this.changeListener.onAdapterContentChanged(this);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void clearFilter() {
        this.filtering = false;
    }

    /**
     * Example: the query "Jo" is lowercased to "jo". Recipients "John, Ann" match, but "Ann, John"
     * do not, because only the prefix is tested. An empty query matches every row. The shared
     * cursor is left on the last row scanned.
     */
    public void filter(String text) {
        this.filtering = true;
        String query = text.toLowerCase();
        this.filteredPositions.clear();
        int i = 0;
        while (this.mCursor != null && i < this.mCursor.getCount()) {
            this.mCursor.moveToPosition(i);
            ConversationHeader conv = new ConversationHeader(this.mContext,
                    ConversationData.fromCursor(this.mContext, this.mCursor));
            if (conv.getSubject().toLowerCase().startsWith(query)
                    || conv.getRecipientNames().toLowerCase().startsWith(query)) {
                this.filteredPositions.add(Integer.valueOf(i));
            }
            i++;
        }
    }

    @Override
    public int getCount() {
        // Uses the full cursor count when data is invalid, the cursor is missing or no filter is
        // active; otherwise returns the number of matches, which can be 0.
        return !this.mDataValid || this.mCursor == null || !this.filtering
                ? super.getCount() : this.filteredPositions.size();
    }

    @Override
    public Object getItem(int position) {
        // While filtering, the shared cursor is moved to the matched row, and callers read that
        // row through the returned cursor.
        if (this.mDataValid && this.mCursor != null && this.filtering) {
            this.mCursor.moveToPosition(this.filteredPositions.get(position));
        }
        return this.mCursor;
    }

    @Override
    public long getItemId(int position) {
        if (this.mDataValid && this.mCursor != null && this.filtering) {
            this.mCursor.moveToPosition(this.filteredPositions.get(position));
            return this.mCursor.getLong(this.mRowIDColumn);
        }
        return super.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!this.mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        View v;
        if (this.mDataValid && this.mCursor != null && this.filtering) {
            // Same steps as the base getView, but the cursor is moved to the matched row, not to
            // the raw list position.
            if (this.mCursor.moveToPosition(this.filteredPositions.get(position))) {
                if (convertView == null) {
                    v = newView(this.mContext, this.mCursor, parent);
                } else {
                    v = convertView;
                }
                bindView(v, this.mContext, this.mCursor);
                return v;
            }
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        return super.getView(position, convertView, parent);
    }
}
