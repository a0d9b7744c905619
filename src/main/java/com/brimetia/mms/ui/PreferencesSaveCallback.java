package com.brimetia.mms.ui;

import android.content.SharedPreferences;
import com.brimetia.mms.ui.ios.SimpleActionCallback;

class PreferencesSaveCallback implements SimpleActionCallback {
    final SharedPreferences.Editor editor;
    final String prefKeyA;
    final String prefKeyB;
    final String prefKeyC;
    final ConversationList list;

    PreferencesSaveCallback(ConversationList list2, SharedPreferences.Editor editor2, String prefKeyA2,
            String prefKeyB2, String prefKeyC2) {
        this.list = list2;
        this.editor = editor2;
        this.prefKeyA = prefKeyA2;
        this.prefKeyB = prefKeyB2;
        this.prefKeyC = prefKeyC2;
    }

    /**
     * Writes key A as true and keys B and C as false, then saves all three in one synchronous
     * commit.
     */
    @Override
    public void onAction() {
        this.editor.putBoolean(this.prefKeyA, true);
        this.editor.putBoolean(this.prefKeyB, false);
        this.editor.putBoolean(this.prefKeyC, false);
        this.editor.commit();
    }
}
