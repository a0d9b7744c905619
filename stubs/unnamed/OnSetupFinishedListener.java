package unnamed;

/**
 * Stand-in for the in-app billing library's setup listener.
 */
public interface OnSetupFinishedListener {
    void onSetupFinished(IabResult result);
}
