/*
 * TextView that acts as an on/off switch. The checked flag drives both the ON/OFF text and the
 * background drawable. A click flips the flag first and then tells the listener the new state.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * On/off switch of a setting row. Only a tap by the user tells the listener; setChecked does not,
 * so a recycled row can be shown without writing anything back.
 */
public class IosLikeToggleButton extends TextView {
	private boolean checked = false;
	private OnToggleChangedListener listener;

	public IosLikeToggleButton(Context context) {
		this(context, null);
	}

	public IosLikeToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setGravity(Gravity.CENTER);
		// Draws the unchecked look, so a new button shows OFF before any setChecked call.
		updateLook();
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		updateLook();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setOnCheckedChangeListener(OnToggleChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// super.performClick runs any plain click listener before the state flips, so such a
		// listener still sees the old state.
		super.performClick();
		setChecked(!checked);
		if (listener != null)
			listener.onToggleChanged(this, checked);
		// The click is always reported as handled.
		return true;
	}

	private void updateLook() {
		setText(checked ? "ON" : "OFF");
		int id = checked ? My.R.drawable.ioslike_toggle_blue : My.R.drawable.ioslike_toggle_mask;
		try {
			setBackgroundResource(id);
		} catch (Exception e) {
			// an id not filled in yet leaves the plain look
		}
	}
}
