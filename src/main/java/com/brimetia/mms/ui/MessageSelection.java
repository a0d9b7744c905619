/*
 * Holds the checked messages in the order they were checked, matched by MessageItem equality.
 * toggle removes the item first and adds it back only when checked, so no item is ever listed
 * twice.
 */
package com.brimetia.mms.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages checked in edit mode.
 */
public class MessageSelection {
    private final List<MessageItem> selection = new ArrayList<MessageItem>();

    void toggle(int position, long msgId, MessageItem item, boolean checked) {
        selection.remove(item);
        if (checked) {
            selection.add(item);
        }
    }

    List<MessageItem> getSelection() {
        return selection;
    }

    boolean isSelected(MessageItem item) {
        return selection.contains(item);
    }

    void clear() {
        selection.clear();
    }
}
