/*
 * TitleBar calls onBack but does not read its boolean result.
 */
package com.brimetia.mms.ui;

import android.view.View;

/**
 * Listener of the compose title bar's back button.
 */
public interface TitleBackListener {
    boolean onBack(View view);
}
