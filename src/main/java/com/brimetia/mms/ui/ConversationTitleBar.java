/*
 * Header bar that switches between a normal button set and an edit button set, and routes taps on
 * its left, search and delete-all buttons to listeners set by the screen. Only changeMode writes
 * the mode field, and onClick reads it, so the left button calls the done listener while editing
 * and the edit-request listener otherwise. The views are looked up once after inflation, which has
 * to happen before changeMode, setTitle or setIsEditEnabled is called.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimetia.mms.R;

/**
 * The conversation list's header bar. Mode 1 (normal) shows Edit, the title, Search, Settings and
 * New message; mode 2 (edit) shows Done, the title and Delete all.
 */
public class ConversationTitleBar extends RelativeLayout implements View.OnClickListener {
    /**
     * These buttons are package-visible, so other code in this package can reach them directly.
     */
    Button leftButton;
    Button searchButton;
    Button deleteAllButton;
    /**
     * Settings and compose get no click listener here; only their visibility is managed.
     */
    Button settingsButton;
    Button composeButton;
    private TextView titleView;
    /**
     * Starts at 1 and onFinishInflate sets it again, so the bar always opens in the normal layout.
     */
    private int mode = 1;
    private OnLeftButtonClickListener leftListener;
    private OnSearchButtonClickListener searchListener;
    private OnDeleteAllButtonClickListener deleteAllListener;
    private View.OnClickListener doneListener;

    public ConversationTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title_bar_text);
        leftButton = (Button) findViewById(R.id.title_bar_left);
        searchButton = (Button) findViewById(R.id.title_bar_search);
        deleteAllButton = (Button) findViewById(R.id.title_bar_delete_all);
        settingsButton = (Button) findViewById(R.id.title_bar_settings);
        composeButton = (Button) findViewById(R.id.title_bar_compose);
        leftButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);
        // Applies the normal layout once the buttons exist, whatever the XML declared for them.
        changeMode(1);
    }

    /** 1 = normal, 2 = edit. */
    public void changeMode(int newMode) {
        mode = newMode;
        // Only 2 counts as edit; any other value, including 0 or 3, gives the normal layout.
        boolean edit = newMode == 2;
        leftButton.setText(edit ? R.string.conversation_list_done : R.string.conversation_list_edit);
        // GONE rather than INVISIBLE, so the hidden buttons take up no space in the layout.
        int normalVisibility = edit ? View.GONE : View.VISIBLE;
        searchButton.setVisibility(normalVisibility);
        settingsButton.setVisibility(normalVisibility);
        composeButton.setVisibility(normalVisibility);
        deleteAllButton.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    /**
     * Disables the left button in both modes, so while editing it also blocks Done.
     */
    public void setIsEditEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener l) {
        leftListener = l;
    }

    public void setOnSearchButtonClickListener(OnSearchButtonClickListener l) {
        searchListener = l;
    }

    public void setOnDeleteAllButtonClickListener(OnDeleteAllButtonClickListener l) {
        deleteAllListener = l;
    }

    /** The left button's listener while it reads "Done". */
    public void setOnDoneClickListener(View.OnClickListener l) {
        doneListener = l;
    }

    /**
     * With no listener set, a tap does nothing. Taps on settings and compose never reach this
     * method.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            // The same button means Done in mode 2 and Edit otherwise, so the mode field picks the
            // listener, not the button's label.
            if (mode == 2) {
                if (doneListener != null) {
                    doneListener.onClick(v);
                }
            } else if (leftListener != null) {
                leftListener.onActionModeRequested(v);
            }
        } else if (v == searchButton) {
            if (searchListener != null) {
                searchListener.onSearchRequested(v);
            }
        } else if (v == deleteAllButton) {
            if (deleteAllListener != null) {
                deleteAllListener.onDeleteAllRequested(v);
            }
        }
    }
}
