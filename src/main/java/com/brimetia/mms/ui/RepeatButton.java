/*
 * A long press starts a runnable that reports the time elapsed and a running count to the
 * listener, then posts itself again after interval. The chain stops in two ways: the runnable
 * reposts only while the button is still pressed, and a finger lift or cancel removes any pending
 * post. A press shorter than the long-press time never reaches performLongClick, so it stays a
 * normal click.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * An image button that, once held down past the long-press time, calls its RepeatListener every
 * interval until it is let go. A short tap is an ordinary click.
 */
public class RepeatButton extends ImageButton {
    private long startTime;
    private int repeatCount;
    private RepeatListener listener;
    /**
     * Delay in milliseconds between repeats; it stays 500 until setRepeatListener replaces it.
     */
    private long interval = 500;

    private final Runnable repeater = new Runnable() {
        public void run() {
            doRepeat();
            // isPressed() turns false on release, so the chain also ends if this run was already
            // queued when removeCallbacks ran.
            if (isPressed()) {
                postDelayed(this, interval);
            }
        }
    };

    public RepeatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setLongClickable(true);
    }

    public void setRepeatListener(RepeatListener l, long interval) {
        this.listener = l;
        this.interval = interval;
    }

    @Override
    public boolean performLongClick() {
        // Time is counted from the long press, not from the first touch, so the first onRepeat
        // gets a duration near 0 and a count of 0.
        startTime = SystemClock.elapsedRealtime();
        repeatCount = 0;
        post(repeater);
        // Handled, so the release that follows is not also a click.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Only drops a queued repeat; the event still goes to super, so pressed state and
            // click handling behave as usual.
            removeCallbacks(repeater);
        }
        return super.onTouchEvent(event);
    }

    private void doRepeat() {
        if (listener != null) {
            // The post-increment makes the counts run 0, 1, 2 and so on; with no listener set, the
            // count does not advance.
            listener.onRepeat(this, SystemClock.elapsedRealtime() - startTime, repeatCount++);
        }
    }
}
