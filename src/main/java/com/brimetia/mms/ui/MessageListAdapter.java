/*
 * Adapter over a list of MessageItem that binds each row with the message before it, the edit
 * flag, and the item's tick state from the shared MessageSelection. Both setItems and setEditing
 * call notifyDataSetChanged, so the list redraws after every change.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brimetia.mms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the compose list, oldest first.
 */
class MessageListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final MessageSelection selection;
    /**
     * Starts empty, so getCount returns 0 before the first setItems.
     */
    private List<MessageItem> items = new ArrayList<MessageItem>();
    private boolean editing;

    MessageListAdapter(Context context, MessageSelection selection) {
        this.inflater = LayoutInflater.from(context);
        this.selection = selection;
    }

    void setItems(List<MessageItem> items) {
        // Keeps the list itself, not a copy. Changes made to it afterwards appear only after
        // another setItems call or a notify.
        this.items = items;
        notifyDataSetChanged();
    }

    void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MessageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The message id serves as the row id.
        return items.get(position).msgId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, otherwise inflates a new row. The cast assumes the
        // layout's root view is a MessageListItem.
        MessageListItem row = (MessageListItem) (convertView != null ? convertView
                : inflater.inflate(R.layout.message_list_item, parent, false));
        MessageItem item = items.get(position);
        // The first row gets null as the message before it. The tick state is looked up by
        // MessageItem equality, so ticks carry over to a freshly queried list with new objects for
        // the same messages.
        row.bind(item, position > 0 ? items.get(position - 1) : null, editing, selection.isSelected(item));
        return row;
    }
}
