/*
 * Click handler that resolves a thread id from the entry's thread id and address, opens the
 * compose screen for it in a new task, then closes the popup.
 */
package com.brimetia.mms.ui;

import android.content.Intent;
import android.view.View;

class PopMessageOpenClickListener implements View.OnClickListener {
	final brimeTiaPopMessage popMessage;
	final PopMessageEntry item;

	PopMessageOpenClickListener(brimeTiaPopMessage popMessage, PopMessageEntry item) {
		this.popMessage = popMessage;
		this.item = item;
	}

	@Override
	public void onClick(View v) {	
		
		long threadId = this.popMessage.getThreadId(this.popMessage, item.threadId, item.address);
		Intent intent = ComposeMessageActivity.createIntent(this.popMessage, threadId);
		intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		this.popMessage.startActivity(intent);
		
        // Clears the static flag shared by every popup instance before finishing this one.
        brimeTiaPopMessage.showPopup = false;
        this.popMessage.finish();
	}
}
