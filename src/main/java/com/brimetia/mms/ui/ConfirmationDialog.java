/*
 * A bottom-anchored, full-width confirmation dialog with a message, an OK button and a cancel
 * button, inflated from a layout in onCreate. Setters may be called before or after the dialog is
 * created: each stores its value in a field and also updates the view when the view already
 * exists, and onCreate replays the stored values onto the fresh views. onStart then sets the
 * window placement and, when the iOS 7 theme is active, restyles the views through applyIos7Theme.
 * Because the dialog is made non-cancelable, only the two buttons close it.
 */
package com.brimetia.mms.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimetia.mms.R;
import com.brimetia.mms.ui.cb.SendingRingCb;

public class ConfirmationDialog extends Dialog implements View.OnClickListener {
	/**
	 * Style constants compared against style in setStyle; both start at 0.
	 */
	public static int defaultStyle = 0;
	public static int alternateStyle = 0;
	/**
	 * Captured from defaultStyle at construction and applied to the OK button in onCreate.
	 */
	public int style = defaultStyle;
	private Button okButton, cancelButton;
	private TextView messageView;
	private Context context;
	private View contentView;
	private DialogInterface.OnClickListener okListener;
	/**
	 * Held so values set before onCreate survive until the views exist.
	 */
	private String message, okText, cancelText;

	public ConfirmationDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// OK dismisses before notifying the listener, so the listener runs with the dialog already
		// closing; cancel goes through Dialog.cancel, which also fires any cancel listener.
		switch (view.getId()) {
		case R.id.ok:
			dismiss();
			if (okListener != null) {
				okListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			break;
		case R.id.cancel:
			cancel();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(context);
		// No parent is passed, so the root layout's own layout params are ignored until
		// setContentView attaches it.
		contentView = inflater.inflate(R.layout.confirmation_dialog, null, false);

		setContentView(contentView);

		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		messageView = (TextView) findViewById(R.id.message);

		// A null message leaves the message view as the layout declares it; setMessage is what
		// makes it visible.
		if (message != null) {
			setMessage(message);
		}
		// okText and cancelText are applied even if their setters were never called, in which case
		// they are null.
		okButton.setText(okText);
		cancelButton.setText(cancelText);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setStyle(style);
		// Back key and outside touches no longer close the dialog, so the buttons are the only way
		// out.
		setCancelable(false);
	}
	
	/**
	 * Runs after onCreate, so the views that applyIos7Theme touches already exist.
	 */
	public void onStart() {
		Window window = getWindow();
		window.setBackgroundDrawableResource(R.drawable.transparent);
		WindowManager.LayoutParams params = window.getAttributes();
		// Pins the window to the bottom edge and stretches it to full width, with the input-method
		// slide animation.
		params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
		params.horizontalMargin = 0f;
		params.verticalMargin = 0f;
		params.verticalWeight = 1.0f;
		params.horizontalWeight = 1.0f;
		params.windowAnimations = android.R.style.Animation_InputMethod;
		applyIos7Theme();
	}

	/**
	 * Before onCreate the view is still null, so the text is only stored and onCreate applies it.
	 */
	public void setCancelText(int stringId) {
		if (cancelButton != null) {
			cancelButton.setText(stringId);
		}
		cancelText = context.getResources().getString(stringId);
	}

	public void setOkListener(DialogInterface.OnClickListener listener) {
		okListener = listener;
	}

	/**
	 * Same deferral as setCancelText: the resolved string is kept for onCreate.
	 */
	public void setOkText(int stringId) {
		if (okButton != null) {
			okButton.setText(stringId);
		}
		okText = context.getResources().getString(stringId);
	}

	/**
	 * The text is stored so onCreate can apply a message set before the views existed.
	 */
	public void setMessage(String text) {
		message = text;
		if (messageView != null) {
			messageView.setText(text);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The first matching branch wins; with both constants left at 0, style 0 takes the default
	 * background and the alternate branch is not reached. Before onCreate no button exists, so
	 * only the field is stored and onCreate calls this again.
	 */
	public void setStyle(int style) {
		if (ConfirmationDialog.defaultStyle == style && okButton != null) {
			okButton.setBackgroundResource(R.drawable.btn_confirm_dialog_right);
		} else if (ConfirmationDialog.alternateStyle == style && okButton != null) {
			okButton.setBackgroundResource(R.drawable.btn_confirm_dialog_destructive);
			okButton.setTextColor(Color.BLACK);
		}
		this.style = style;
	}
	
	/**
	 * Only active when the iOS 7 theme setting is on; otherwise the layout's own styling stays.
	 */
	private void applyIos7Theme() {
		if (SendingRingCb.isIos7Theme(getContext())) {	
			Context context = getContext();
			Resources resources = context.getResources();
				
			getWindow().setBackgroundDrawableResource(R.drawable.bg_dlg_ios7);
			
			// With a message, the message view becomes the top cell and the divider below it is
			// shown, so the OK button gets the bottom-cell background and loses its top margin.
			if (message != null) {
				messageView.setBackgroundResource(R.drawable.btn_ios_spacing_bl);
				okButton.setBackgroundResource(R.drawable.btn_ios_bl);
				cancelButton.setBackgroundResource(R.drawable.btn_ios);
				
				messageView.setTextColor(resources.getColor(R.color.ios7_color));
				// Dimensions are truncated to whole pixels by the int cast, e.g. 44.6 px becomes
				// 44.
				messageView.getLayoutParams().height = (int)resources.getDimension(R.dimen.ios7_dialog_btn_height);

				((LinearLayout.LayoutParams) messageView.getLayoutParams()).leftMargin = (int)resources.getDimension(R.dimen.ios7_dialog_btn_margin);
				((LinearLayout.LayoutParams) messageView.getLayoutParams()).rightMargin = (int)resources.getDimension(R.dimen.ios7_dialog_btn_margin);
				((LinearLayout.LayoutParams) messageView.getLayoutParams()).bottomMargin = 0;
				
				((LinearLayout.LayoutParams) okButton.getLayoutParams()).topMargin = 0;
				
				View view = findViewById(R.id.message_divide);
				
				// The divider is optional in the layout, so a missing view is skipped.
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				
					((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = (int)resources.getDimension(R.dimen.ios7_dialog_btn_margin);
					((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin = (int)resources.getDimension(R.dimen.ios7_dialog_btn_margin);
				}
			}
			else {
				// Without a message both buttons take the same standalone background.
				okButton.setBackgroundResource(R.drawable.btn_ios);
				cancelButton.setBackgroundResource(R.drawable.btn_ios);
			}		
			
			okButton.setTextColor(resources.getColor(R.color.ios7_confirm_dialog_btn_color));
			cancelButton.setTextColor(resources.getColorStateList(R.color.ios7_cancel_btn_color));
			
			cancelButton.getLayoutParams().height = (int)resources.getDimension(R.dimen.ios7_dialog_btn_height);
			
			((LinearLayout.LayoutParams) cancelButton.getLayoutParams()).leftMargin = (int)resources.getDimension(R.dimen.ios7_dialog_btn_margin);
			((LinearLayout.LayoutParams) cancelButton.getLayoutParams()).rightMargin = (int)resources.getDimension(R.dimen.ios7_dialog_btn_margin);
			
			okButton.getLayoutParams().height = (int)resources.getDimension(R.dimen.ios7_dialog_btn_height);
			((LinearLayout.LayoutParams) okButton.getLayoutParams()).leftMargin = (int)resources.getDimension(R.dimen.ios7_dialog_btn_margin);
			((LinearLayout.LayoutParams) okButton.getLayoutParams()).rightMargin = (int)resources.getDimension(R.dimen.ios7_dialog_btn_margin);
			
			// Sizes are given in raw pixels so the value from resources is not scaled a second
			// time.
			cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.ios7_dialog_text_size));
			okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.ios7_dialog_text_size));
		}
	}
}
