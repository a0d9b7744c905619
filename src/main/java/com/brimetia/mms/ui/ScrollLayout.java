/*
 * Lays its children side by side, each as wide as the layout, and moves between them by scrolling
 * its own content. A touch is intercepted once a horizontal move goes past the touch slop.
 * onTouchEvent then drags, and on release either a fast fling or the nearest page picks the
 * target. snapToScreen starts the Scroller, and computeScroll advances it frame by frame. Every
 * page change goes through setCurScreen, which updates the page indicator and the listener.
 */
package com.brimetia.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child fills one screen, and a swipe snaps to the next or previous
 * screen.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * In pixels per second, because the velocity is computed per 1000 ms; a faster horizontal
	 * release turns the page whatever the position.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	/**
	 * Distance in pixels a move must exceed before the children lose the touch.
	 */
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	/**
	 * Last x seen, shared by the intercept and touch handlers; each move scrolls by the difference
	 * from it.
	 */
	private float lastMotionX;
	private boolean dragging;
	private int curScreen;
	/** Every caller passes true exactly when there are several screens to swipe between. */
	private boolean swipeEnabled = true;
	private OnScreenChangeListenerDataLoad screenListener;
	PageControlView pageControl;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNoScroll(boolean swipe) {
		swipeEnabled = swipe;
	}

	public int getCurScreen() {
		return curScreen;
	}

	public void setOnScreenChangeListenerDataLoad(OnScreenChangeListenerDataLoad listener) {
		screenListener = listener;
	}

	public void scrollToScreen(int screen, boolean animate) {
		// Clamped to the existing pages; with no children the upper bound is -1, and max turns the
		// result into 0.
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		if (animate) {
			snapToScreen(screen);
		} else {
			// Stops any running animation first; otherwise computeScroll would pull the view back
			// toward the old target.
			scroller.forceFinished(true);
			scrollTo(screen * getWidth(), 0);
			setCurScreen(screen);
		}
	}

	private void setCurScreen(int screen) {
		// The same page does nothing, so the indicator and listener hear only of real changes.
		if (screen == curScreen) return;
		curScreen = screen;
		if (pageControl != null) pageControl.setCurrentIndex(screen);
		if (screenListener != null) screenListener.onScreenChange(screen);
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int delta = screen * getWidth() - getScrollX();
		// The duration is twice the distance in ms, capped at 500; for example, 120 px takes 240
		// ms. The current page is updated now, before the animation ends.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 500));
		setCurScreen(screen);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Called by the framework during drawing; while the Scroller is still running, the new
		// offset is applied and another frame is requested.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// Each child is given exactly the layout's width, heights follow the parent's spec, and
		// the tallest child sets the layout's height.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i starts at i times the width, so page i shows when scrollX equals i * width.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// Realigns to the current page after a size change, unless an animation is running.
		if (scroller.isFinished()) scrollTo(curScreen * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With swiping off, touches pass straight to the children and this view never drags.
		if (!swipeEnabled) return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A down during a running animation is taken at once, so the user can catch a page
			// while it moves.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) dragging = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true takes the rest of the gesture away from the child.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) return false;
		// The tracker lives for one gesture: it is created on the first event and recycled on up
		// or cancel.
		if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolls opposite to the finger: moving the finger 10 px left adds 10 to scrollX.
			scrollBy((int) (lastMotionX - x), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// A positive velocity is a rightward fling, which shows the previous page;
			// snapToScreen clamps at both ends.
			if (velocityX > SNAP_VELOCITY) {
				snapToScreen(curScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY) {
				snapToScreen(curScreen + 1);
			} else {
				// The max with 1 avoids a division by zero before the first layout.
				int width = Math.max(getWidth(), 1);
				// Rounds to the nearest page; with width 480 and scrollX 250, (250 + 240) / 480 =
				// 1.
				snapToScreen((getScrollX() + width / 2) / width);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		// Always consumes the event, so the whole gesture keeps arriving here.
		return true;
	}
}
