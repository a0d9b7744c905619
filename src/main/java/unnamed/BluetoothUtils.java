/*
 * Keeps one process-wide object that registers a BluetoothStateReceiver for Bluetooth adapter
 * broadcasts and passes Bluetooth states on to registered BluetoothListener objects. Callers get
 * it through getInstance, add listeners, and pair start with stop. The started flag makes a
 * repeated start or stop log a warning instead of registering or unregistering again. The receiver
 * is built with this object, and notifyListeners is the public path through which a state reaches
 * every listener.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BluetoothUtils {
    private static BluetoothUtils instance;
    /**
     * Context from the first getInstance call, since later calls return the existing object and
     * ignore their context; start and stop both use it.
     */
    private Context context;
    private boolean started = false;
    private Set listeners;
    private BluetoothStateReceiver receiver;

    private BluetoothUtils(Context context) {
        this.receiver = new BluetoothStateReceiver(this);
        this.context = context;
        this.listeners = new HashSet();
    }

    public static BluetoothUtils getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothUtils(context);
        }
        return instance;
    }

    public void addListener(BluetoothListener listener) {
        if (listener == null) return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // Every listener, not just the new one, is sent the current state derived from the
            // default adapter.
            notifyListeners(null);
        }
    }

    public void start() {
        if (!started) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Connection-state broadcasts are only added on API 11 and above.
            if (AndroidVersion.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
                intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            }
            try {
                this.context.registerReceiver(this.receiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            started = true;
        } else {
            Log.w("BlueToothUtils", "BlueToothUtils have been started.");
        }
    }

    public void stop() {
        if (true == started) {
            try {
                context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            started = false;
        } else {
            Log.w("BlueToothUtils", "BlueToothUtils have been stoped.");
        }
    }

    public boolean isBluetoothEnabled(BluetoothAdapter bluetoothAdapter) {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void notifyListeners(Integer state) {
        // A null state is derived: for example, no default adapter or a disabled one gives
        // STATE_OFF, and an enabled one gives STATE_ON.
        state = state != null ? state : (!isBluetoothEnabled(BluetoothAdapter.getDefaultAdapter())) ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON;
        if (!listeners.isEmpty()) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((BluetoothListener) iterator.next()).onStateChanged(state);
            }
        }
    }
}
