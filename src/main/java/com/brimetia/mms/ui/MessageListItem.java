package com.brimetia.mms.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.R;

/**
 * A row of the message list: a check box (edit mode) and the message's bubble, on the left for
 * incoming and on the right for outgoing messages.
 */
public class MessageListItem extends LinearLayout {
    private MessageItem item;
    private boolean editing;
    private CheckBox check;
    private View bubble;
    private TextView body;
    private TextView date;

    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        check = (CheckBox) findViewById(R.id.msg_check);
        bubble = findViewById(R.id.msg_bubble);
        body = (TextView) findViewById(R.id.msg_body);
        date = (TextView) findViewById(R.id.msg_date);
    }

    void bind(MessageItem item, boolean editing, boolean checked) {
        this.item = item;
        this.editing = editing;
        check.setVisibility(editing ? View.VISIBLE : View.GONE);
        check.setChecked(checked);
        setGravity(item.outgoing ? Gravity.RIGHT : Gravity.LEFT);
        // The bubbles of the stored style (the Bubbles screen, the bubble style dialog, custom bubbles).
        bubble.setBackgroundResource(item.outgoing ? MessagingPreferenceActivity.getOutBubbleResId(getContext())
                : MessagingPreferenceActivity.getInBubbleResId(getContext()));
        body.setText(item.body);
        date.setText(DateUtils.formatDateTime(getContext(), item.date,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
    }

    /** In edit mode a tap checks or unchecks the row. */
    void onClicked() {
        if (editing) {
            check.toggle();
        }
    }

    MessageItem getMessageItem() {
        return item;
    }

    boolean isItemChecked() {
        return check.isChecked();
    }
}
