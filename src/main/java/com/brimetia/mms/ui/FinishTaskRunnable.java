package com.brimetia.mms.ui;

/**
 * Finishes the activity reached through its owning ExitClickListener; it runs after that
 * listener's draft check.
 */
class FinishTaskRunnable implements Runnable {
    final ExitClickListener owner;

    FinishTaskRunnable(ExitClickListener exitClickListener) {
        this.owner = exitClickListener;
    }

    @Override
    public void run() {
        this.owner.activity.finish();
    }
}
