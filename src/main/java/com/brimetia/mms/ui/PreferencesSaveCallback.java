/*
 * Action callback that writes three boolean preferences through a shared editor: the first key is
 * set to true and the other two to false.
 */
package com.brimetia.mms.ui;

import android.content.SharedPreferences;
import com.brimetia.mms.ui.ios.SimpleActionCallback;

class PreferencesSaveCallback implements SimpleActionCallback {
    final SharedPreferences.Editor editor;
    final String prefKeyA;
    final String prefKeyB;
    final String prefKeyC;
    final ConversationList list;

    PreferencesSaveCallback(ConversationList list, SharedPreferences.Editor editor, String prefKeyA,
            String prefKeyB, String prefKeyC) {
        this.list = list;
        this.editor = editor;
        this.prefKeyA = prefKeyA;
        this.prefKeyB = prefKeyB;
        this.prefKeyC = prefKeyC;
    }

    @Override
    public void onAction() {
        this.editor.putBoolean(this.prefKeyA, true);
        this.editor.putBoolean(this.prefKeyB, false);
        this.editor.putBoolean(this.prefKeyC, false);
        // commit writes synchronously and returns whether it succeeded; that result is discarded
        // here. Any other pending edits on the same editor are saved as well.
        this.editor.commit();
    }
}
