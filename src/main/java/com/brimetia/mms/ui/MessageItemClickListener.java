package com.brimetia.mms.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Routes message list clicks to the tapped item and, in edit mode, updates the selection tracker
 * and reports the whole selection.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final ComposeMessageActivity activity;

    MessageItemClickListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // A null view is ignored; a non-null view is cast to MessageListItem.
        if(view != null) {
            ((MessageListItem)view).onClicked();
            // Only edit mode tracks selection, keyed by position and message id; the full selection
            // is then reported.
            if(ComposeMessageActivity.MODE_EDIT == this.activity.titleBar.getMode()) {
                // The checked state is read after onClicked, so the tracker gets whatever state
                // that call leaves.
                this.activity.selectionTracker.toggle(i, ((MessageListItem)view).getMessageItem().msgId, ((MessageListItem)view).getMessageItem(), ((MessageListItem)view).isItemChecked());
                this.activity.onSelectionChanged(this.activity.selectionTracker.getSelection());
            }
        }
    }
}
