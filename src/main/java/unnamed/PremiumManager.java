/*
 * Keeps the premium-upgrade state for the app as a process-wide singleton around a BillingHelper.
 * startSetup creates the helper and hands SetupResultListener the setup result; on success that
 * listener queries the inventory, and InventoryResultListener sets premium and calls back into
 * onSetupReady. The listener objects are built once per manager and hold a reference back to it,
 * so these package-private fields are the state they share. launchUpgradeFlow starts a purchase,
 * setting up billing first if there is no helper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brimetia.mms.BubbleStyles;

public class PremiumManager {
    BillingHelper helper;

    /**
     * Created by getInstance; the public constructor can still make separate instances that do not
     * share this state.
     */
    private static PremiumManager instance = null;
    private Context context = null;
    static final String logTag = BubbleStyles.LOG_TAG;

    boolean premium = false;

    boolean initialized = false;
    PremiumStatusListener uiListener = null;
    /**
     * Told the premium status once inventory is loaded, and also when setup fails or throws, so it
     * always receives a value.
     */
    PremiumStatusListener statusListener = null;
    boolean inventoryLoaded = false;

    public void setStatusListener(PremiumStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setUiListener(PremiumStatusListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * Created when the manager is constructed and reused for every query, purchase and consume
     * callback.
     */
    OnInventoryListener inventoryListener = new InventoryResultListener(this);

    OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedHandler(this);

    OnQueryFinishedListener consumeListener = new QueryFinishedHandler(this);

    /**
     * Only the context passed on the first call is kept; later arguments are ignored.
     */
    public static PremiumManager getInstance(Context context) {
        if (instance == null) {
            instance = new PremiumManager();
            instance.setContext(context);
        }
        return instance;
    }

    public PremiumManager() {

    }

    /**
     * True while a helper exists; dispose sets it back to null.
     */
    public boolean isSetUp() {
        return helper!=null;
    }

    public BillingHelper getHelper() {
        return helper;
    }

    public void startSetup() {
        onBeforeSetup();

        String base64EncodedPublicKey = BubbleStyles.BASE64_PUBLIC_KEY;

        Log.d(logTag, "Creating IAB helper.");
        helper = new BillingHelper(getContext(), base64EncodedPublicKey);

        helper.setDebugLogging(false);

        Log.d(logTag, "Starting setup.");
        try {
            // If setup throws, the listener still receives the current premium flag so it is not
            // left waiting.
            helper.startSetup(new SetupResultListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            if (statusListener != null) {
                statusListener.onPremiumStatusChanged(premium);
            }
        }
    }

    /**
     * Accepts every purchase; the payload is read but never checked.
     */
    boolean acknowledgePurchase(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    /** The premium upgrade, once owned, unlocks the pro features. */
    public void onSetupReady() {
        // Only ever turns the pro flag on; a non-premium result leaves the stored value unchanged.
        if (premium && context != null) {
            ResourceUtil.setProUnlocked(context, true);
        }
    }

    void setBusy(boolean b) {

    }

    void reportError(String message) {
        Log.e(logTag, "**** TrivialDrive Error: " + message);
        showAlert("Error: " + message);
    }

    void showAlert(String message) {
        Log.d(logTag, "Showing alert dialog: " + message);
    }

    void onBeforeSetup() {

    }

    private Context getContext() {
        return context;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    public void dispose() {
        try {
            if (helper != null) {
                helper.dispose();
            }
            // If helper.dispose throws, this line is skipped and the old helper stays set.
            helper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void launchUpgradeFlow(Activity activity) {
        Log.d(logTag, "Upgrade button clicked; launching purchase flow for upgrade.");
        setBusy(true);
        // When no helper exists, setup is started first, and the purchase is requested straight
        // after on the new helper.
        if (!isSetUp()) {
            startSetup();
        }

        String payload = "";
        try {
            helper.launchPurchaseFlow(activity, "premium", 10001, purchaseListener, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
