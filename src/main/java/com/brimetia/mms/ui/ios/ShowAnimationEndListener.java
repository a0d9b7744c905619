/*
 * When the show animation ends, resets the shared static settle animation, sets it to run for 200
 * ms and keep its final state, then starts it on the builder's dialog content view.
 */
package com.brimetia.mms.ui.ios;

import android.view.animation.Animation;

class ShowAnimationEndListener implements Animation.AnimationListener {
	final DialogBuilder builder;

	ShowAnimationEndListener(DialogBuilder builder) {
		this.builder = builder;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		DialogBuilder.settleAnimation.reset();
		DialogBuilder.settleAnimation.setDuration(200);
		DialogBuilder.settleAnimation.setFillAfter(true);
		builder.dialog.contentView.startAnimation(DialogBuilder.settleAnimation);
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
