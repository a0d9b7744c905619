/*
 * Shows a long toast with the crash message on its own thread, which needs its own Looper to do
 * so.
 */
package com.brimetia.mms.crash;

import android.os.Looper;
import android.widget.Toast;

class RestartToastThread extends Thread {
    final CrashHandler handler;
    final String message;

    RestartToastThread(CrashHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        // A Looper must be prepared first so the Toast can be created here; loop() keeps the
        // thread running until the process ends.
        Looper.prepare();
        Toast.makeText(handler.context, "I need to restart! Cause By:\n\n"
                +message, Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
