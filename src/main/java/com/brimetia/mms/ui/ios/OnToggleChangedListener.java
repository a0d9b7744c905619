/*
 * Callback that receives an IosLikeToggleButton together with a boolean flag.
 */
package com.brimetia.mms.ui.ios;

public interface OnToggleChangedListener {
	public void onToggleChanged(IosLikeToggleButton toggle, boolean flag);
}
