package com.brimetia.mms.ui;

/**
 * A list entry made of a text and an icon resource.
 */
public class IconListItem {
    private final String title;
    private final int resource;

    public IconListItem(String title, int resource) {
        this.title = title;
        this.resource = resource;
    }

    public String getTitle() {
        return title;
    }

    public int getResource() {
        return resource;
    }
}
