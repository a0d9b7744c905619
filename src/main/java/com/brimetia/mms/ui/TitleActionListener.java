/*
 * TitleBar calls onAction but does not read its boolean result.
 */
package com.brimetia.mms.ui;

import android.view.View;

/**
 * Listener of the compose title bar's action button.
 */
public interface TitleActionListener {
    boolean onAction(View view);
}
