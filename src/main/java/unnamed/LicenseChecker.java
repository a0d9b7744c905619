/*
 * Runs one licensing-library check per checkLicense call and turns the library's three callback
 * outcomes into calls on a LicenseResultListener. Callers set up the singleton with setCallback,
 * and optionally setHandler, before calling checkLicense. Every outcome goes through answer, which
 * picks both the listener method and the thread it runs on.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.brimetia.mms.BubbleStyles;
import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * Asks the licensing library whether this install is licensed and hands the answer to the
 * callback on the handler given with setHandler (the caller's thread), or at once without one.
 */
public class LicenseChecker extends LicenseStatus {
    private static LicenseChecker instance;
    private Handler handler;
    private LicenseResultListener callback;

    public static synchronized LicenseChecker getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseChecker();
        }
        // This is overwritten on every call, always with the application context, so the singleton
        // never holds an activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCallback(LicenseResultListener callback) {
        this.callback = callback;
    }

    public void checkLicense() {
        // A new library checker is built for each call, from the stored context and the public key
        // held in BubbleStyles.
        com.google.android.vending.licensing.LicenseChecker checker =
                new com.google.android.vending.licensing.LicenseChecker(context, null, BubbleStyles.BASE64_PUBLIC_KEY);
        checker.checkAccess(new LicenseCheckerCallback() {
            public void allow(int reason) {
                // The values 0, 1 and 2 are private codes that answer maps to onAllow, onDeny and
                // onError.
                answer(0, reason);
            }

            public void dontAllow(int reason) {
                answer(1, reason);
            }

            public void applicationError(int errorCode) {
                answer(2, errorCode);
            }
        });
        checker.onDestroy();
    }

    private void answer(final int kind, final int code) {
        // The listener is read once, so the Runnable keeps the one set at answer time even if
        // setCallback changes it later. With no listener set, the answer is dropped.
        final LicenseResultListener l = callback;
        if (l == null) {
            return;
        }
        Runnable r = new Runnable() {
            public void run() {
                if (kind == 0) {
                    l.onAllow(code);
                } else if (kind == 1) {
                    l.onDeny(code);
                } else {
                    l.onError(code);
                }
            }
        };
        // With a handler, the listener runs on that handler's looper. Without one, it runs on the
        // thread that delivered the library callback.
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }
}
