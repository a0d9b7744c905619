/*
 * Draws one message row. onFinishInflate finds the check box, bubble, body and date views once,
 * and bind must run after it because bind fills those views from a MessageItem and the stored
 * conversation preferences. bind also keeps the item and the edit flag in fields. onClicked uses
 * the edit flag, and getMessageItem and isItemChecked let the list read back which message a row
 * holds and whether it is checked.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.ui.cb.SendingRingCb;
import com.brimetia.mms.ui.cb.ShowChoiceListCb;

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
        // Looked up once here, so bind can reuse them on every call without searching the view
        // tree.
        check = (CheckBox) findViewById(R.id.msg_check);
        bubble = findViewById(R.id.msg_bubble);
        body = (TextView) findViewById(R.id.msg_body);
        date = (TextView) findViewById(R.id.msg_date);
    }

    /** Shows the message as the conversation settings say; previous is the message above it, or null. */
    void bind(MessageItem item, MessageItem previous, boolean editing, boolean checked) {
        Context context = getContext();
        this.item = item;
        this.editing = editing;
        check.setVisibility(editing ? View.VISIBLE : View.GONE);
        check.setChecked(checked);
        setGravity(item.outgoing ? Gravity.RIGHT : Gravity.LEFT);
        // The bubbles of the stored style (the Bubbles screen, the bubble style dialog, custom bubbles).
        Drawable background = getResources().getDrawable(item.outgoing ? MessagingPreferenceActivity.getOutBubbleResId(context)
                : MessagingPreferenceActivity.getInBubbleResId(context)).mutate();
        // Suffix for the per-direction colour keys, so an outgoing row reads
        // pref_key_conv_bubble_color_send and an incoming one pref_key_conv_bubble_color_recv.
        String side = item.outgoing ? "send" : "recv";
        // The tint goes onto the mutated drawable, so tinting this row leaves other users of the
        // same bubble resource untouched.
        if (SendingRingCb.getBooleanKey(context, "pref_key_conv_bubble_color_enable", false)) {
            background.setColorFilter(Color.parseColor(ShowChoiceListCb.getValue(context,
                    "pref_key_conv_bubble_color_" + side, null, ShowChoiceListCb.DEFAULT_BUBBLE_COLOR)), PorterDuff.Mode.SRC_ATOP);
        }
        bubble.setBackgroundDrawable(background);
        // When the text-colour switch is on and no colour is stored, each side falls back to its
        // own default.
        body.setTextColor(SendingRingCb.getBooleanKey(context, "pref_key_conv_bubble_text_color_enable", false)
                ? Color.parseColor(ShowChoiceListCb.getValue(context, "pref_key_conv_bubble_text_color_" + side, null,
                        item.outgoing ? ShowChoiceListCb.DEFAULT_BUBBLE_TEXT_COLOR : ShowChoiceListCb.DEFAULT_BUBBLE_COLOR))
                : Color.BLACK);
        // Both values are stored as strings and parsed here. setMaxWidth takes pixels and
        // setTextSize(float) takes scaled points, so an unset preference gives 250 px and 18 sp.
        body.setMaxWidth(Integer.parseInt(ShowChoiceListCb.getValue(context, "pref_key_message_bubble_custom_width", null, "250")));
        body.setTextSize(Float.parseFloat(ShowChoiceListCb.getValue(context, "pref_key_mms_message_font_size", null, "18")));
        body.setText(item.body);
        // A time on every message, or where it is more than the timestamp interval after the one above.
        long time = getShownTime(context, item);
        // Both times come from getShownTime, so they are compared the same way. Example: with an
        // interval of 5, a message 6 minutes after the one above gives 360000 > 300000 and shows
        // its date. One 4 minutes after gives 240000 and hides it.
        date.setVisibility(previous == null || SendingRingCb.getBooleanKey(context, "pref_key_show_timestamp_always", false)
                || time - getShownTime(context, previous) > MessagingPreferenceActivity.getTimestampInterval(context) * 60000L
                ? View.VISIBLE : View.GONE);
        date.setText(DateUtils.formatDateTime(context, time, SendingRingCb.getBooleanKey(context,
                "pref_key_mms_full_timestamp", false) ? DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                : DateUtils.FORMAT_SHOW_TIME));
    }

    /** A received message may show when it was sent, moved by the stored hours when the correction is on. */
    private static long getShownTime(Context context, MessageItem item) {
        // Outgoing messages, messages with no sent time (0 or less) and a switched-off preference
        // all use item.date.
        if (item.outgoing || item.dateSent <= 0
                || !SendingRingCb.getBooleanKey(context, "pref_key_mms_use_sent_timestamp", false)) {
            return item.date;
        }
        // Example: with the correction on and 2 stored hours, 2 * 3600000 = 7200000 ms is added to
        // dateSent.
        return item.dateSent + (SendingRingCb.getBooleanKey(context, "pref_key_mms_use_sent_timestamp_gmt_correction", false)
                ? MessagingPreferenceActivity.getTimestampHours(context) * 3600000L : 0);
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
