/*
 * Callback of RepeatButton: duration is in milliseconds since the long press, and repeatCount
 * counts the calls from 0.
 */
package com.brimetia.mms.ui;

import android.view.View;

/**
 * Called again and again while a RepeatButton is held down.
 */
public interface RepeatListener {
    void onRepeat(View v, long duration, int repeatCount);
}
