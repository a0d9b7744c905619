/*
 * Plain Activity base that the setting screens here extend.
 */
package com.brimetia.mms.ui.ios;

import android.app.Activity;

public class IosActivity extends Activity {

	
}
