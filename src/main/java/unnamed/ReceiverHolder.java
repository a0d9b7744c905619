/*
 * Holds the single WifiConnectivityReceiver, created when this class is first initialized.
 */
package unnamed;

class ReceiverHolder {
    static WifiConnectivityReceiver instance = new WifiConnectivityReceiver();
}
