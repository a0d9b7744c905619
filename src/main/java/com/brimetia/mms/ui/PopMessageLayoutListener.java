/*
 * Sizes the popup after its views are laid out. It adds the title, time and page-indicator heights
 * to the content height, then sets the pages container to that total or clamps it to a
 * dimension-resource maximum, shrinking the scroll view to fill the rest.
 */
package com.brimetia.mms.ui;

import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.ResourceUtil;

class PopMessageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final brimeTiaPopMessage popMessage;
	final TextView messageView;
	final TextView titleView;
	final TextView timeView;
	final ScrollView pageScrollView;

	PopMessageLayoutListener(brimeTiaPopMessage popMessage, TextView messageView, TextView senderView, TextView timeView, ScrollView scrollView) {
		this.popMessage = popMessage;
		this.messageView = messageView;
		this.titleView = senderView;
		this.timeView = timeView;
		pageScrollView = scrollView;
	}

	@Override
	public void onGlobalLayout() {
		
		// Both dimensions are resolved by resource name; getDimension returns pixels, truncated by
		// the int cast.
		final int mMaxContentHeight = (int) this.popMessage.getResources().getDimension(ResourceUtil.getIdentifier(this.popMessage, "dimen", "popup_message_height"));
		final int mPageViewHeight = (int) this.popMessage.getResources().getDimension(ResourceUtil.getIdentifier(this.popMessage, "dimen", "popup_pageview_height"));
		LayoutParams pagesLayoutParam = (LayoutParams)  this.popMessage.pagesLayout.getLayoutParams();
		// Content height plus half a message line, taken from the popup itself rather than from
		// the dimension read above.
		int addHeight = this.popMessage.getMaxContentHeight() +this.messageView.getLineHeight() / 2; 
        
		int titleheight = titleView.getHeight();
		int timeheight = timeView.getHeight();
		
		Log.e("Height", "title:"+titleheight);
        Log.e("Height", "time:"+timeheight);
        Log.e("Height", "pageview:"+mPageViewHeight);
        
        int others = titleheight+timeheight+mPageViewHeight;
        
        // Resetting to wrap-content first lets the cast below get LinearLayout params and leaves
        // the scroll view unconstrained when content fits.
        this.pageScrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Cap the popup at the maximum height and let the scroll view take the remaining space
        if (addHeight+others > mMaxContentHeight) {  
        	LayoutParams sp = (LayoutParams)  this.pageScrollView.getLayoutParams();
        	// Example: max 400, others 100, addHeight 350 gives 450, so the scroll view gets 300
        	// and the container 400.
        	sp.height = mMaxContentHeight -others;
	        this.pageScrollView.setLayoutParams(sp);  
	        pagesLayoutParam.height = (mMaxContentHeight);  
	        this.popMessage.pagesLayout.setLayoutParams(pagesLayoutParam);  	          
		} else {  
			pagesLayoutParam.height = (addHeight+others);     
			this.popMessage.pagesLayout.setLayoutParams(pagesLayoutParam);  
		}  
		// Unregistering makes this sizing run only on the first layout pass.
		this.pageScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
	}
}
