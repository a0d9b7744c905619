/*
 * Single-method callback interface invoked through onDismiss with no arguments.
 */
package com.brimetia.mms.ui;

public interface PopMessageListener{
	
	void onDismiss();
	
}
