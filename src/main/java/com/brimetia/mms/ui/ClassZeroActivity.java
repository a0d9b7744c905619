/*
 * Parses an SMS from the intent's "pdu" and "format" extras and shows it in a dialog that only its
 * two buttons can close. Save writes the message through SmsReceiverService.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.brimetia.mms.R;
import com.brimetia.mms.transaction.SmsReceiverService;

/**
 * Shows a class-0 ("flash") SMS at once: Save stores it in the inbox, Close drops it.
 */
public class ClassZeroActivity extends Activity {
	boolean saveRequested;
	private SmsMessage message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		byte[] pdu = getIntent().getByteArrayExtra("pdu");
		String format = getIntent().getStringExtra("format");
		// The format-aware createFromPdu exists from API 23 (M); older releases, or a missing
		// format, use the one-argument form.
		message = pdu == null ? null : format != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				? SmsMessage.createFromPdu(pdu, format) : SmsMessage.createFromPdu(pdu);
		// A missing pdu, or a null parse result, ends the activity without showing a dialog.
		if (message == null) {
			finish();
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(message.getDisplayOriginatingAddress())
				.setMessage(message.getDisplayMessageBody())
				.setPositiveButton(R.string.class_zero_save, new ConfirmExitListener(this))
				.setNegativeButton(R.string.button_close_text, new CloseDialogListener(this))
				.setCancelable(false)
				.show();
	}

	/** Stores the message in the inbox, read (the user has seen it). */
	void saveMessage() {
		// The single message is passed as a one-element array.
		SmsReceiverService.storeMessage(this, new SmsMessage[] { message }, true);
	}
}
