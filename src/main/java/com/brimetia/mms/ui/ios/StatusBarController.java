/*
 * Shows an in-app status bar as a full-width overlay window at the top of the screen, and while it
 * is shown connects the StatusBar view to the status, Wi-Fi and Bluetooth listeners. The
 * constructor builds the view once and, when the pref_key_show_statusbar preference is on, posts
 * StatusbarPollTask after one second; that task then reposts itself every three seconds.
 * setStatusbarVisible adds or removes the overlay, and the synchronized shown flag stops it from
 * being added twice. The static stopped flag, set by StopStatusbarTask and cleared by each
 * constructor, halts polling for every controller.
 */
package com.brimetia.mms.ui.ios;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import unnamed.BluetoothUtils;
import unnamed.WifiConnectivityReceiver;
import unnamed.ResourceUtil;

public class StatusBarController {
    private WindowManager.LayoutParams layoutParams = null;
    private FrameLayout container = null;
    private StatusBar statusBar = null;
    Context context;

    private StatusBarReceiver statusReceiver;

    private boolean shown = false;

    public StatusBarController(Context context) {
        // Clearing the shared flag lets polling run again, because StatusbarPollTask does nothing
        // while the flag is true; this affects every controller.
        stopped = false;
        this.context = context;
        // context has to be assigned first, because initView reads the height preference and
        // inflates the layout with it.
        initView();
        setStatusReceiver(new StatusBarReceiver(context));
        pollTask = new StatusbarPollTask(this);
        handler = new Handler();
        if (isStatusbarEnabled())
        {
            // If the preference is off at construction, this controller never starts polling.
            handler.postDelayed(pollTask, 1000L);
        }
    }

    Runnable pollTask = null;
    Handler handler = null;

    public boolean isStatusbarEnabled() {
        SharedPreferences ps =
                PreferenceManager.getDefaultSharedPreferences(context);
        return ps.getBoolean("pref_key_show_statusbar", false);

    }

    static boolean stopped = false;

    public static void stopStatusbarDelayed(Context context)
    {
        Log.e("IosCommonUsed", "stopWhenBackspace");
        // A Handler made this way is bound to the calling thread's Looper, so this method needs a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        // After 300 ms the task stops the status bar service and sets stopped, so the next poll
        // run ends the polling loop.
        handler.postDelayed(new StopStatusbarTask(context), 300L);
    }

    public synchronized boolean isShown() {
        return shown;
    }

    public synchronized void setShown(boolean shown) {
        this.shown = shown;
    }

    public StatusBarReceiver getStatusReceiver() {
        return statusReceiver;
    }

    public void setStatusReceiver(StatusBarReceiver statusReceiver) {
        this.statusReceiver = statusReceiver;
    }

    private void initView() {
        if (container == null) {
            final int statusbarHeight = getStatusbarHeight(context);
            container = new FrameLayout(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            int layout = ResourceUtil.getIdentifier(context, "layout", "status_bar_inapp");
            // The root of the inflated layout must be a StatusBar, or this cast throws.
            statusBar = (StatusBar) inflater.inflate(layout, null);
            statusBar.setVisibility(View.VISIBLE);
            container.addView(statusBar);

            // The window is full width with the height from getStatusbarHeight. It never takes
            // focus, passes touches outside itself to the windows behind it, and is placed in
            // screen coordinates.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    statusbarHeight,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.OPAQUE);
            layoutParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
        }
    }

    public synchronized void setStatusbarVisible(final boolean visible) {
        if (visible) {
            // The preference is checked again on every show, so turning it off later blocks new
            // shows.
            boolean enabled = isStatusbarEnabled();
            if (enabled && !isShown()) {
                try {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

                    windowManager.addView(container, layoutParams);
                    setShown(true);

                    statusReceiver.setListeners(statusBar);

                    WifiConnectivityReceiver.getInstance().addListener(statusBar);

                    // Bluetooth may be unavailable; only start it if the listener could be attached
                    boolean canBt = true;
                    try {
                        BluetoothUtils.getInstance(context).addListener(statusBar);
                    } catch (Exception e) {
                        canBt = false;
                        e.printStackTrace();
                    }

                    statusReceiver.register();
                    WifiConnectivityReceiver.getInstance().register(context);
                    if (canBt)
                    {
                        BluetoothUtils.getInstance(context).start();
                    }

                    Log.e("STATUSBAR", "show");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (isShown() && (container != null)) {
                try {
                    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    windowManager.removeView(container);
                    setShown(false);
                    Log.e("STATUSBAR", "hide");
                    WifiConnectivityReceiver.getInstance().unregister();
                    WifiConnectivityReceiver.getInstance().removeListener(statusBar);

                    // Bluetooth stop has its own try, so a failure there still lets the status
                    // receiver be unregistered.
                    try {
                        BluetoothUtils.getInstance(context).stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getStatusReceiver().unregister();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the height cached in preferences. When the cached value is 0 and the context is an
     * Activity, it measures the top of the window's visible display frame instead.
     */
    public static int getStatusbarHeight(Context context) {
        SharedPreferences ps = PreferenceManager.getDefaultSharedPreferences(context);
        int statusbarHeight = ps.getInt("pref_key_statusbar_height", 0);
        // With nothing cached and a context that is not an Activity, the result is 0, which gives
        // the overlay zero height.
        if (statusbarHeight == 0) {
            if (context != null) {
                if (context instanceof Activity) {
                    Rect rect = new Rect();
                    ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    statusbarHeight = rect.top;
                    SharedPreferences.Editor editor = ps.edit();
                    // The measured value is stored even when it is 0, so later calls measure
                    // again. For example, a frame top of 72 is stored and returned, and later
                    // calls skip measuring. A top of 0 stores 0 and returns the status_bar_height
                    // dimension, which is never stored.
                    editor.putInt("pref_key_statusbar_height", statusbarHeight);
                    editor.commit();
                    if (statusbarHeight == 0) {
                        int resId = ResourceUtil.getIdentifier(context, "dimen", "status_bar_height");

                        statusbarHeight = (int) context.getResources().getDimension(resId);
                    }
                }
            }
        }
        return statusbarHeight;
    }
}
