/*
 * Callback interface with a single action method that takes no arguments.
 */
package com.brimetia.mms.ui.ios;

public interface SimpleActionCallback {

	void onAction();
}
