/*
 * Callback type with a single method that receives an int value.
 */
package com.brimetia.mms.ui;

/**
 * Hears a new int value.
 */
public interface IntValueListener {
    void onValueChanged(int value);
}
