/*
 * Builds IosDialog instances from a config filled by chained setters, and plays an entry animation
 * when showing them. Static current and previous fields track the latest dialogs across all
 * builders. create() points current at each new dialog and sets previous only when previous is
 * empty. releaseDialog, called on each dismiss, steps them back. create() then passes the
 * builder's config to the dialog through setDialog and apply.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class DialogBuilder {

    /**
     * Always 1 or 2 after construction.
     */
    private int mode;

    /**
     * Shared by every builder in the process, so these reflect the latest dialog from any builder,
     * not just this one.
     */
    private static IosDialog current = null;    
    private static IosDialog previous = null;

    static final ScaleAnimation settleAnimation = new ScaleAnimation(1.05f, 1.0f,
            1.05f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Static and shared, so startEntryAnimation resets it before each use; it grows from 30% to
     * 105% around the view's center.
     */
    private static final ScaleAnimation enterAnimation = new ScaleAnimation(0.3f, 1.05f,
            0.3f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    IosDialog dialog;
    private IosDialogConfig params;
    private int theme;
    private Context context;
    public DialogBuilder(Context context) {
        this(context, My.R.style.IPhoneDialog, 1);
    }

    public DialogBuilder(Context context, int themeResId, int modeValue) {
        this.context = context;
        this.theme = themeResId;
        this.params = new IosDialogConfig(this.context);
        // Any value other than 2 becomes 1: 0 gives 1, 2 gives 2, 3 gives 1.
        this.mode = modeValue != 2 ? 1 : modeValue;
    }
    
    /**
     * With one dialog A (previous and current both A), current becomes null and then previous
     * becomes null. With A then B (previous A, current B), current stays B and previous becomes B,
     * so the next call clears both.
     */
    static void releaseDialog() {
        if(previous == current) {
            current = null;
        }
        previous = previous != current ? current : null;
    }
    
    public IosDialog create() {
        dialog = new IosDialog(context, theme, mode);
        if (previous == null) {
            previous = dialog;
        }
        current = dialog;
        if (dialog != null) {
            if (params != null) {
                params.setDialog(dialog);
                params.apply();
            }
            return dialog;
        }
        return null;
    }

    public IosDialog show() {
        create();
        // show() must come before the animation, because contentView is only set once the dialog's
        // onCreate has run.
        dialog.show();
        startEntryAnimation();
        return dialog;
    }
    

    private void startEntryAnimation() {
        enterAnimation.reset();
        // fillAfter keeps the content at 105% when the 200 ms animation ends, until something else
        // animates it.
        enterAnimation.setDuration(200);
        
        enterAnimation.setFillAfter(true);
        ShowAnimationEndListener animationEndListener = new ShowAnimationEndListener(this);
        enterAnimation.setAnimationListener(animationEndListener);
        dialog.contentView.startAnimation(enterAnimation);
    }
    
    public DialogBuilder setPositiveButton(int positiveButtonText, android.view.View.OnClickListener listener) {
        // A null listener keeps any earlier listener; the text and the enabled flag are still set.
        if (listener != null) {
            params.positiveClickListener = listener;
        }
        params.positiveButtonText = positiveButtonText;
        params.positiveEnabled = true;
        return this;
    }

    public DialogBuilder setNegativeButton(int textResId, android.view.View.OnClickListener listener) {
        if (listener != null) {
            params.negativeClickListener = listener;
        }
        params.negativeButtonText = textResId;
        params.negativeEnabled = true;
        return this;
    }

    public DialogBuilder setTitle(CharSequence title) {
        params.title  = title;
        return this;
    }

    public DialogBuilder setCustomView(View customView) {
        this.params.customView = customView;
        return this;
    }
    
}
