/*
 * One callback whose int argument gives the newly shown screen.
 */
package com.brimetia.mms.ui;

/**
 * Told by a ScrollLayout which screen it now shows.
 */
public interface OnScreenChangeListenerDataLoad {
    void onScreenChange(int screen);
}
