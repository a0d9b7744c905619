/*
 * Callbacks for Wi-Fi adapter state codes and for Wi-Fi connected or disconnected changes.
 */
package unnamed;

public interface WifiListener {
    void onWifiState(int state);

    void onConnectivityChanged(boolean connected);
}
