/*
 * Applies the bubble style picked in a single-choice dialog list when the confirm button is
 * pressed. It reads the row index held by a shared SelectedIndexListener and stores that style's
 * name in preferences. It then sets the incoming and outgoing bubble resource ids from the entry
 * at the same index in MessagingPreferenceActivity.bubbleStyles.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;


final class BubbleStyleOnClickListener implements DialogInterface.OnClickListener {
    final SelectedIndexListener selector;
    final SharedPreferences preferences;
    final CharSequence[] styleNames;
    final Context context;
    BubbleStyleOnClickListener(SelectedIndexListener selector, SharedPreferences preferences, CharSequence[] names, Context context) {
        this.selector = selector;    
        this.preferences = preferences;
        this.styleNames = names;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
    	// The index comes from the list listener, not from which, because which here identifies
    	// the pressed button; if no row was ever tapped it is 0.
    	int idx = selector.getSelectedIndex();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_key_bubble_style_name", styleNames[idx].toString());
        editor.commit();
        
        // The receiveid and sendid map values are unboxed from Integer, so each bubbleStyles entry
        // needs both keys.
        MessagingPreferenceActivity.setInBubbleResId(context, 
        		((Integer) MessagingPreferenceActivity.bubbleStyles.get(idx).get("receiveid")).intValue());
        MessagingPreferenceActivity.setOutBubbleResId(context, 
        		((Integer) MessagingPreferenceActivity.bubbleStyles.get(idx).get("sendid")).intValue());
        dialog.dismiss();
    }
}
