/*
 * Screen that shows an incoming duration in an editable field. When Done is pressed or the field's
 * key listener triggers, it checks the text and returns it as the activity result. Invalid input
 * keeps the screen open so the user can correct it.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.brimetia.mms.R;

/**
 * Edits a slide's duration in seconds (extra "dur"); Done returns it in the result's "dur".
 */
public class EditSlideDurationActivity extends Activity {
    static final String EXTRA_DURATION = "dur";
    private EditText durationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_slide_duration);
        durationText = (EditText) findViewById(R.id.edit_slide_text);
        // If the extra is missing, the field starts at 5 seconds.
        durationText.setText(String.valueOf(getIntent().getIntExtra(EXTRA_DURATION, 5)));
        durationText.setOnKeyListener(new EditSlideDurationKeyListener(this));
        findViewById(R.id.edit_slide_done).setOnClickListener(new EditSlideDurationClickListener(this));
    }

    /** Returns a whole number above 0; any other text is refused with a toast. */
    void editDone() {
        int duration;
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12. Text such as "abc", an empty
            // field, or a number too large for an int throws and becomes 0.
            duration = Integer.parseInt(durationText.getText().toString().trim());
        } catch (NumberFormatException e) {
            duration = 0;
        }
        // Zero and negative values such as "-3" are refused too; the activity then stays open and
        // sets no result.
        if (duration <= 0) {
            Toast.makeText(this, R.string.compose_slide_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_DURATION, duration));
        finish();
    }
}
