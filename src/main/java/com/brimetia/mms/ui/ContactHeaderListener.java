/*
 * Callbacks the compose contact header invokes; each receives the tapped view and returns a
 * boolean.
 */
package com.brimetia.mms.ui;

import android.view.View;

/**
 * Actions of the compose contact header: load older messages, call, contact info.
 */
public interface ContactHeaderListener {
    boolean onLoadMore(View view);

    boolean onCall(View view);

    boolean onContactInfo(View view);
}
