/*
 * Works in two steps across the TextWatcher callbacks. beforeTextChanged records the Annotation
 * spans over the range about to be replaced. afterTextChanged removes those spans from the edited
 * text and clears the record. Spans outside the edit stay, so other picked recipients keep their
 * numbers.
 */
package com.brimetia.mms.ui;

import android.text.Annotation;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;

/**
 * When the user edits a recipient that came with a "number" annotation (a picked contact), the
 * annotation is dropped, so the edited text counts as the number.
 */
class NumberAnnotationWatcher implements TextWatcher {
    final RecipientsEditor editor;
    private Annotation[] affected;

    NumberAnnotationWatcher(RecipientsEditor editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Any Annotation in the replaced range is recorded, not only "number" ones. Text that is
        // not Spanned records nothing.
        affected = s instanceof Spanned ? ((Spanned) s).getSpans(start, start + count, Annotation.class) : null;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (affected != null) {
            for (Annotation a : affected) {
                s.removeSpan(a);
            }
        }
        // Cleared so that a later change without a matching beforeTextChanged removes nothing
        // stale.
        affected = null;
    }
}
