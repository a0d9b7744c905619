/*
 * Single callback without arguments that returns a boolean.
 */
package com.brimetia.mms.ui;

/**
 * Told when DEL is pressed in the empty recipients editor.
 */
public interface RecipientRemover {
    boolean removeRecipient();
}
