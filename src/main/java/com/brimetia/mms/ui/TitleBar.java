/*
 * Finds its three child views once inflation ends and sends the two buttons' clicks to whichever
 * listeners are set when the click happens. setMode is the only place that changes the labels and
 * the back button's visibility. It uses the buttons, so it can run only after onFinishInflate has
 * found them.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.R;

/**
 * The compose title bar: back button, title, action button. Its mode is 5 (new message),
 * 6 (conversation) or 7 (edit); the buttons' labels follow the mode.
 */
public class TitleBar extends LinearLayout {
    /**
     * Starts as a new message; onFinishInflate applies this mode to the buttons.
     */
    private int mode = ComposeMessageActivity.MODE_NEW;
    private Button back;
    private Button action;
    private TextView title;
    private TitleActionListener actionListener;
    private TitleBackListener backListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        back = (Button) findViewById(R.id.compose_title_back);
        action = (Button) findViewById(R.id.compose_title_action);
        title = (TextView) findViewById(R.id.compose_title_text);
        // The listener fields are read at click time, so listeners can be set before or after
        // inflation.
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBack(v);
                }
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAction(v);
                }
            }
        });
        // Applies the starting mode to the labels now that the buttons exist.
        setMode(mode);
    }

    int getMode() {
        return mode;
    }

    void setMode(int mode) {
        this.mode = mode;
        // Back is hidden for a new message but keeps its space.
        back.setVisibility(mode == ComposeMessageActivity.MODE_NEW ? View.INVISIBLE : View.VISIBLE);
        back.setText(mode == ComposeMessageActivity.MODE_EDIT ? R.string.compose_cancel : R.string.compose_messages);
        // For example, mode 6 shows back labelled messages and action labelled edit; mode 7 shows
        // cancel and delete; mode 5 hides back and labels action cancel.
        action.setText(mode == ComposeMessageActivity.MODE_NEW ? R.string.compose_cancel
                : mode == ComposeMessageActivity.MODE_EDIT ? R.string.compose_delete : R.string.compose_edit);
    }

    /** Edit mode on (7) or back to the conversation (6). */
    void setEditing(boolean editing) {
        setMode(editing ? ComposeMessageActivity.MODE_EDIT : ComposeMessageActivity.MODE_CONVERSATION);
    }

    void setTitle(CharSequence text) {
        title.setText(text);
    }

    void setOnActionListener(TitleActionListener listener) {
        actionListener = listener;
    }

    void setOnBackListener(TitleBackListener listener) {
        backListener = listener;
    }
}
