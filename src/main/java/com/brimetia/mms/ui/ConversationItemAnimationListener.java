/*
 * Animation listener for a list item that acts only when the animation ends. It hides the item's
 * content frame with INVISIBLE, so the frame keeps its layout space.
 */
package com.brimetia.mms.ui;

import android.view.View;
import android.view.animation.Animation;

class ConversationItemAnimationListener implements Animation.AnimationListener {
    final ConversationListItem item;

    ConversationItemAnimationListener(ConversationListItem conversationListItem) {
        this.item = conversationListItem;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        item.contentFrame.setVisibility(View.INVISIBLE);
    }
}
