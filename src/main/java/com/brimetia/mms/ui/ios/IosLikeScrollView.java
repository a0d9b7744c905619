/*
 * ScrollView whose constructor turns 200 dp into pixels using the display density and stores it as
 * minHeight; for example, density 2.0 gives 400 px.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class IosLikeScrollView extends ScrollView {
    private int minHeight;

    public IosLikeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMinHeight();
    }

    private void initMinHeight() {
        minHeight = (int) (200 * getContext().getResources()
                .getDisplayMetrics().density);
    }
}
