package com.brimetia.mms.ui;

/**
 * Leaves the composer: with returnToList set, it resets the composer and goes back without
 * finishing; otherwise it finishes the activity.
 */
class ExitRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ExitRunnable(ComposeMessageActivity composeMessageActivity) {
        this.activity = composeMessageActivity;
    }

    @Override
    public void run() {
        if(this.activity.returnToList) {
            this.activity.resetComposer();
            this.activity.goBack();
            return;
        }

        this.activity.finish();
    }
}
