/*
 * Single-method callback that carries a raw state int; adapter states and connection states share
 * this one method.
 */
package unnamed;

/**
 * Told the Bluetooth adapter state (BluetoothAdapter.STATE_OFF / STATE_ON) or the connection state
 * (STATE_DISCONNECTED / STATE_CONNECTED).
 */
public interface BluetoothListener {
    void onStateChanged(int state);
}
