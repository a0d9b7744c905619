/*
 * Base type for list entries built from a title and an icon resource id.
 */
package com.brimetia.mms.ui;

/**
 * A list entry made of a text and an icon resource (the base of EmojiEntry).
 */
public class IconListItem {

    public IconListItem(String title, int resource) {
    }
}
