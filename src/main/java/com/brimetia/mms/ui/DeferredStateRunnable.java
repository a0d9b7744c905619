package com.brimetia.mms.ui;

/**
 * Applies one enabled flag, fixed at construction, to the activity's input state and then its
 * toolbar state, so both change together when the runnable runs.
 */
class DeferredStateRunnable implements Runnable {
    final ComposeMessageActivity activity;
    final boolean enabled;

    DeferredStateRunnable(ComposeMessageActivity composeMessageActivity, boolean enabled) {
        this.activity = composeMessageActivity;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        this.activity.updateInputState(enabled);
        this.activity.updateToolbarState(enabled);
    }
}
