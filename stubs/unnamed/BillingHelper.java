package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-app billing library's helper (setup, inventory, purchase flow). It answers
 * "unpaid": setup succeeds, the inventory holds no purchase and a purchase flow ends cancelled.
 * Only a test's own call to setPaidForTest(true) makes it answer "paid". Answers arrive on the
 * main looper, as the library's do.
 */
public class BillingHelper {

    private static boolean paid = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed = false;

    /** For tests only. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void setDebugLogging(boolean enable) {
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        // This stub checks neither setup nor dispose before posting; the library's helper throws
        // IllegalStateException when used before setup or after dispose.
        post(() -> listener.onSetupFinished(new IabResult(IabResult.OK, "Setup successful.")));
    }

    public void queryInventory(final OnInventoryListener listener) {
        final BillingInventory inventory = new BillingInventory();
        if (paid) {
            inventory.addPurchase(new Purchase("premium", ""));
        }
        post(() -> listener.onInventoryFinished(new IabResult(IabResult.OK, "Inventory refresh successful."), inventory));
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
            final OnPurchaseFinishedListener listener, final String payload) {
        if (paid) {
            post(() -> listener.onPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(sku, payload)));
        } else {
            post(() -> listener.onPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "User canceled."), null));
        }
    }

    /** The purchase result comes back through the listener, never through an activity result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false here; the library's helper returns true when the request code matches its
        // pending purchase flow.
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private void post(final Runnable r) {
        handler.post(() -> {
            if (!disposed) {
                r.run();
            }
        });
    }
}
