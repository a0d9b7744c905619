/*
 * Shows a confirm/cancel prompt and reports the outcome as a RATE_LIMIT_CONFIRMED broadcast with a
 * boolean "answer" extra before finishing. A deadline of 19500 ms, counted from onCreate, holds
 * across pauses: onPause removes the pending timeout and onResume reposts it for only the
 * remaining time. If no time is left on resume, it answers false at once.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;

import com.brimetia.mms.R;

public class ConfirmRateLimitActivity extends Activity {
    private long startTime;
    private Handler handler;
    private Runnable timeoutTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_rate_limit_view);
        Button confirm = ((Button)findViewById(R.id.btnRateLimitConfirm));
        confirm.setOnClickListener(new RateLimitConfirmClickListener(this));
        Button cancel = ((Button)findViewById(R.id.btnRateLimitCancel));
        cancel.setOnClickListener(new RateLimitCancelClickListener(this));
        handler = new Handler();
        timeoutTask = new RateLimitCancelRunnable(this);
        startTime = System.currentTimeMillis();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // For example, resuming 5000 ms after creation leaves 19500 - 5000 = 14500 ms; time spent
        // paused still counts toward the deadline.
        long time = 19500L - (System.currentTimeMillis() - startTime);
        if (time <= 0) {
            finishWithAnswer(false);
        }
        else if (handler != null) {
            handler.postDelayed(timeoutTask, time);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 reacts only to the first event of a held key, so one back press
        // sends one false answer; super still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithAnswer(false);
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Package-private so that the listener and runnable classes in this package, which are given
     * this activity, can call it.
     */
    final void finishWithAnswer(boolean answer) {
        Intent intent = new Intent("com.brimetia.mms.RATE_LIMIT_CONFIRMED");
        intent.putExtra("answer", answer);
        sendBroadcast(intent);
        finish();
    }
}
