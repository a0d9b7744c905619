/*
 * Test screen that shows the message-list item layout and sets its bubble view's side to 1 when
 * that view is found.
 */
package com.brimetia.mms.ui.iosactivity;

import android.app.Activity;
import android.os.Bundle;

import com.brimetia.mms.R;
import com.brimetia.mms.ui.HcBubbleView;

public class IosTestActivity extends Activity  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.messagelist_item_smskeys);
		HcBubbleView bubbleview = (HcBubbleView)findViewById(R.id.imv_bubble_item);
		if (bubbleview != null) {
			bubbleview.setBubbleSide(1);
		}
		
	}
}
