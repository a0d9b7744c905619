/*
 * The tokenizer MultiAutoCompleteTextView uses to find the token around the cursor and to append a
 * separator after a completion, all keyed on editor.separator. getNumbers reuses findTokenEnd to
 * walk every token of the editor's text. It trims each token and asks RecipientsEditor.getNumberAt
 * for its number, skipping empty results.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the recipients editor's text on its separator (','). A token's number is its "number"
 * annotation when it has one, else its trimmed text.
 */
class RecipientTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    private final RecipientsEditor editor;
    private final Context context;

    RecipientTokenizer(Context context, RecipientsEditor editor) {
        this.editor = editor;
        this.context = context;
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Scans back to just after the previous separator, then skips leading spaces. Example: in
        // "Ann, Bob" with the cursor at 8, i stops at 4 after the comma, and the space moves it to
        // 5.
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != editor.separator) {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int len = text.length();
        for (int i = cursor; i < len; i++) {
            if (text.charAt(i) == editor.separator) {
                return i;
            }
        }
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        // If the text already ends in a separator, trailing spaces aside, it is returned
        // unchanged. Otherwise the separator and a space are appended.
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }
        if (i > 0 && text.charAt(i - 1) == editor.separator) {
            return text;
        }
        String terminated = text + String.valueOf(editor.separator) + " ";
        if (text instanceof Spanned) {
            // Spans are copied onto the longer text, so a completion's "number" annotation
            // survives the appended separator.
            SpannableString sp = new SpannableString(terminated);
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(), Object.class, sp, 0);
            return sp;
        }
        return terminated;
    }

    List<String> getNumbers() {
        Spanned sp = editor.getText();
        int len = sp.length();
        List<String> numbers = new ArrayList<String>();
        int start = 0;
        while (start < len) {
            int end = findTokenEnd(sp, start);
            int s = start;
            int e = end;
            // A token of only spaces, or an empty one between two separators, adds nothing.
            while (s < e && Character.isWhitespace(sp.charAt(s))) {
                s++;
            }
            while (e > s && Character.isWhitespace(sp.charAt(e - 1))) {
                e--;
            }
            if (s < e) {
                String number = RecipientsEditor.getNumberAt(sp, s, e, context).trim();
                if (number.length() > 0) {
                    numbers.add(number);
                }
            }
            // end + 1 steps over the separator. When end is len, this ends the loop.
            start = end + 1;
        }
        return numbers;
    }
}
