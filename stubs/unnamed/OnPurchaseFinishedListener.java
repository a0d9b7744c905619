package unnamed;

/**
 * Stand-in for the in-app billing library's purchase-flow listener.
 */
public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(IabResult result, Purchase purchase);
}
