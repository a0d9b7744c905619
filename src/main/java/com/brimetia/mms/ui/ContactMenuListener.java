package com.brimetia.mms.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brimetia.mms.R;
import java.util.ArrayList;

/**
 * Reacts to the contact header's actions for the compose activity: loading older messages, calling
 * the number, and opening or creating the contact. Each handler returns false. Unsaved numbers get
 * a choice dialog whose clicks ContactActionDialogListener handles through this listener's
 * activity field.
 */
class ContactMenuListener implements ContactHeaderListener {
    final ComposeMessageActivity activity;

    ContactMenuListener(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override  
    public boolean onLoadMore(View view) {
        // Each tap widens the message window by 20 before the query reruns, so 20 becomes 40.
        activity.messageLoadCount = activity.messageLoadCount + 20;
        activity.startMessageQuery();
        return false;
    }

    @Override  
    public boolean onCall(View view) {
        // The number is appended as is to a tel: URI and dialed directly with ACTION_CALL.
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + activity.contactHeader.getPhoneNumber())));
        return false;
    }

    @Override  
    public boolean onContactInfo(View view) {
        if(!activity.contactHeader.isNewAdd()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, activity.contactHeader.getContactUri());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.putExtra("from", "mms");
            intent.putExtra("phoneNum", activity.conversation.getRecipients().get(0).getNumber());
            activity.startedExternalActivity = true;
            activity.startActivity(intent);
        }
        else {
            // Order matters: position 0 is create-new and 1 is add-to-existing, matching the
            // indexes ContactActionDialogListener checks.
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(activity.getResources().getString(R.string.create_new_contact));
            arrayList.add(activity.getResources().getString(R.string.add_to_existing_contact));
            ListDialog dialog = new ListDialog(activity, arrayList.size(), null, arrayList, null);
            dialog.setOnItemClickListener(new ContactActionDialogListener(this));
            dialog.show();
        }

        return false;
    }
}
