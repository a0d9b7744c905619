/*
 * Passes incoming SMS broadcasts to SmsReceiverService by copying the intent and retargeting it at
 * that class, so extras such as pdus and format go along unchanged. Apart from the duplicate
 * check, every broadcast is passed on.
 */
package com.brimetia.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

/**
 * Hands each incoming SMS broadcast (SMS_DELIVER, or SMS_RECEIVED) to SmsReceiverService.
 */
public class SmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// From Android 4.4 the default SMS app gets each message twice; it handles the DELIVER copy.
		if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context))) {
			return;
		}
		// The copy keeps the action and all extras; only the target component changes.
		context.startService(new Intent(intent).setClass(context, SmsReceiverService.class));
	}
}
