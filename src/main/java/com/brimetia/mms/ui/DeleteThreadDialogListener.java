/*
 * Confirmation-button handler for deleting one thread, or every thread when the id is -1. On click
 * it schedules a DeleteThreadRunnable through ComposeMessageUtils.runInBackground, then dismisses
 * the dialog.
 */
package com.brimetia.mms.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.DialogInterface;

public class DeleteThreadDialogListener implements DialogInterface.OnClickListener {
	private final Context context;

	final AsyncQueryHandler queryHandler;
	/**
	 * False until the checkbox listener sets it; read by DeleteThreadRunnable when the delete
	 * starts.
	 */
	boolean locked;
	final long threadId;

	public DeleteThreadDialogListener(long id, AsyncQueryHandler handler, Context ctx) {
		this.threadId = id;
		this.queryHandler = handler;
		this.context = ctx;
	}

	public void setLocked(boolean val) {
		this.locked = val;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int whichButton) {
		ComposeMessageUtils.runInBackground(context, threadId, 129,
				new DeleteThreadRunnable(this));
		dialogInterface.dismiss();
	}
}
