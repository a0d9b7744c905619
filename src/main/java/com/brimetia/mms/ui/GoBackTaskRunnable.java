/*
 * Reaches the compose activity through the BackClickListener's activity field and calls goBack on
 * it.
 */
package com.brimetia.mms.ui;

/**
 * Goes back once the draft check allows it.
 */
class GoBackTaskRunnable implements Runnable {
    final BackClickListener owner;

    GoBackTaskRunnable(BackClickListener backClickListener) {
        this.owner = backClickListener;
    }

    @Override
    public void run() {
        this.owner.activity.goBack();
    }
}
