/*
 * A ListView that copies every new height into a static field and then passes the size change to
 * an optional listener. Because listHeight is static, getListHeight returns the height of
 * whichever list was laid out last, shared by all instances.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The compose message list; remembers its last height for the conversation background setting.
 */
public class MessageListView extends ListView {
    private static int listHeight;
    private OnSizeChangedListener sizeListener;

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This is set before the listener runs, so a listener that calls getListHeight already
        // sees the new h.
        listHeight = h;
        if (sizeListener != null) {
            sizeListener.onSizeChanged(w, h);
        }
    }

    /** The list's height in pixels, 0 until a message list has been laid out. */
    public static int getListHeight(Context context) {
        return listHeight;
    }
}
