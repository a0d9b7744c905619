/*
 * BroadcastReceiver that forwards two adapter broadcasts to owner.notifyListeners as a single int.
 * It must be registered for ACTION_STATE_CHANGED and ACTION_CONNECTION_STATE_CHANGED to receive
 * them.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the adapter's state and connection-state broadcasts on to BluetoothUtils' listeners.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    private final BluetoothUtils owner;

    public BluetoothStateReceiver(BluetoothUtils owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing extra is reported as STATE_OFF.
            owner.notifyListeners(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // A missing extra is reported as STATE_DISCONNECTED; any other action is ignored.
            owner.notifyListeners(intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED));
        }
    }
}
