/*
 * Holds two drawable resource ids, normal and pressed, for one style list entry.
 */
package com.brimetia.mms.ui;

/**
 * Drawables of one bubble style in the style list.
 */
class BubbleStyleItem {
    final BubbleStyleListActivity activity;
    int normalId;
    int pressId;

    BubbleStyleItem(BubbleStyleListActivity activity) {
        this.activity = activity;
    }
}
