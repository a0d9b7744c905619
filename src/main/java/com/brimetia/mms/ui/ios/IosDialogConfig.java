/*
 * Holds the settings for an iOS-style dialog as public fields with defaults, and copies them all
 * onto an IosDialog in apply(). A caller constructs it, changes fields, calls setDialog, then
 * apply. The default positive listener keeps this config rather than a dialog, and reads the
 * dialog field only when clicked.
 */
package com.brimetia.mms.ui.ios;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

public class IosDialogConfig {
	/**
	 * Package-private so listeners in this package, such as DismissDialogClickListener, can read
	 * it at click time; it stays null until setDialog is called.
	 */
	Dialog dialog;

	public View customView = null;
	public int customLayoutId = 120;
	public int positiveButtonText = My.R.string.iphone_dlg_btn_ok_str;
	public int positiveButtonBackground = My.R.drawable.iphone_dlg_btn_positive;
	public int positiveButtonTextColor = Color.WHITE;
	public int negativeButtonText = My.R.string.iphone_dlg_btn_cancel_str;
	public int negativeButtonBackground = My.R.drawable.iphone_dlg_btn_negative;
	public int negativeButtonTextColor = Color.WHITE;
	public int neutralButtonText = 0;
	public int neutralButtonBackground = My.R.drawable.iphone_dlg_btn_neutral;
	public int neutralButtonTextColor = Color.WHITE;
	public int extraButtonText = 0;
	public int extraButtonBackground = My.R.drawable.iphone_dlg_btn_neutral;
	public int extraButtonTextColor = Color.WHITE;
	public int dialogAlpha = 255;
	public float textSize = 16.0f;
	public int messageResId = 0;
	public int titleResId = 0;
	public int iconResId = 0;
	public int messageGravity = Gravity.LEFT;
	public int messageHeight = 0;
	public String message = "";
	public CharSequence title = "";
	/**
	 * All four enabled flags default to false and apply() passes them unchanged, so a caller sets
	 * the flag for each button it wants enabled.
	 */
	public boolean positiveEnabled = false;
	public boolean neutralEnabled = false;
	public boolean negativeEnabled = false;
	public boolean extraEnabled = false;
	public boolean iconVisible = true;
	public boolean noIcon = false;
	/**
	 * Built with this config, so it dismisses whatever dialog setDialog has stored when the click
	 * happens, even if setDialog ran after construction.
	 */
	public View.OnClickListener positiveClickListener = new DismissDialogClickListener(this);
	public View.OnClickListener negativeClickListener = new DismissOnNegativeClickListener(this);
	public View.OnClickListener neutralClickListener = new DismissOnNeutralClickListener(this);
	public View.OnClickListener extraClickListener = new DismissOnExtraClickListener(this);
	public DialogInterface.OnCancelListener cancelListener = null;
	public boolean cancelable = false;
	private Context mContext;

	public IosDialogConfig(Context context) {
		mContext = context;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Requires setDialog with an IosDialog first; a null dialog or another Dialog type throws.
	 */
	public void apply() {
		IosDialog dialog = (IosDialog) this.dialog;
		// Each button gets text with listener, background, text colour and enabled flag in the
		// same order: positive, negative, neutral, then extra.
		dialog.setPositiveButton(positiveButtonText, positiveClickListener);
		dialog.setPositiveBackground(positiveButtonBackground);
		dialog.setPositiveTextColor(positiveButtonTextColor);
		dialog.setPositiveEnabled(positiveEnabled);
		dialog.setNegativeButton(negativeButtonText, negativeClickListener);
		dialog.setNegativeBackground(negativeButtonBackground);
		dialog.setNegativeTextColor(negativeButtonTextColor);
		dialog.setNegativeEnabled(negativeEnabled);
		dialog.setNeutralButton(neutralButtonText, neutralClickListener);
		dialog.setNeutralBackground(neutralButtonBackground);
		dialog.setNeutralTextColor(neutralButtonTextColor);
		dialog.setNeutralEnabled(neutralEnabled);
		dialog.setExtraButton(extraButtonText, extraClickListener);
		dialog.setExtraBackground(extraButtonBackground);
		dialog.setExtraTextColor(extraButtonTextColor);
		dialog.setExtraEnabled(extraEnabled);
		// Both the message resource id and the message string are passed on, and both title forms
		// are passed too, resource id first.
		dialog.setMessageResId(messageResId);
		dialog.setMessage(message);
		dialog.setMessageGravity(messageGravity);
		dialog.setMessageHeight(messageHeight);
		dialog.setTitle(titleResId);
		dialog.setTitle(title);
		dialog.setIconVisible(iconVisible);
		dialog.setIconResId(iconResId);
		// With the defaults no cancel listener is set and the dialog is made non-cancelable.
		dialog.setOnCancelListener(cancelListener);
		dialog.setCancelable(cancelable);
		dialog.setCustomView(customView);
		dialog.setCustomLayoutId(customLayoutId);
		dialog.setDialogAlpha(dialogAlpha);
		dialog.setTextSize(textSize);
		dialog.setNoIcon(noIcon);
	}
}
