/*
 * Draws page dots for a ScrollLayout. setScrollLayout links the two both ways by setting the
 * layout's pageControl to this view, so the layout can call setCurrentIndex when its screen
 * changes. Every setter invalidates the view to redraw it. Nothing is drawn until a layout is set,
 * or while it has fewer than two screens.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots for a ScrollLayout: one dot per screen, the current one filled. It follows the
 * layout's screen changes by itself.
 */
public class PageControlView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ScrollLayout scrollLayout;
	private int currentIndex;
	/** 0 = dark dots (light background), 1 = light dots (dark background). */
	private int mode;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollLayout(ScrollLayout layout) {
		scrollLayout = layout;
		layout.pageControl = this;
		currentIndex = layout.getCurScreen();
		invalidate();
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
		invalidate();
	}

	public void setMode(int mode) {
		this.mode = mode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = scrollLayout == null ? 0 : scrollLayout.getChildCount();
		if (count < 2) return;
		float radius = 3 * getResources().getDisplayMetrics().density;
		float gap = radius * 4;
		// The dots are centred. Example: 3 screens at density 2 give radius 6 and gap 24. A width
		// of 300 then starts x at (300 - 48) / 2 = 126, so the centres are 126, 150 and 174.
		float x = (getWidth() - gap * (count - 1)) / 2;
		int on = mode == 1 ? Color.WHITE : Color.DKGRAY;
		int off = mode == 1 ? Color.GRAY : Color.LTGRAY;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == currentIndex ? on : off);
			canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
		}
	}
}
