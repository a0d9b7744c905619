/*
 * One shared broadcast receiver, reached through getInstance, that listens for Wi-Fi state and
 * connectivity broadcasts once register has been called with a context, and forwards them to
 * WifiListener objects. Wi-Fi state broadcasts pass the adapter's current state to each listener.
 * Connectivity broadcasts are filtered to Wi-Fi networks and reduced to a connected flag. register
 * and unregister toggle one flag, so a second register before unregister is ignored, even with a
 * different context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiConnectivityReceiver extends BroadcastReceiver {
    private boolean registered = false;
    private Context context;
    /**
     * Insertion-ordered list; addListener keeps out nulls and duplicates, so each listener is
     * called once per broadcast.
     */
    private List listeners;
    private IntentFilter intentFilter;

    /**
     * Protected so the single instance comes from ReceiverHolder; the filter covers both actions
     * that onReceive handles.
     */
    protected WifiConnectivityReceiver() {

        this.listeners = new ArrayList();
        this.intentFilter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public static WifiConnectivityReceiver getInstance() {
        return ReceiverHolder.instance;
    }

    public void register(Context context) {
        if (context == null) return;

        // The flag keeps the receiver from being registered twice; unregister() uses the context
        // it was registered with.
        if (!registered) {
            this.context = context;
            this.context.registerReceiver(this, intentFilter);
            registered = true;
        }
    }

    /**
     * Does nothing unless registered, and uses the context saved by register.
     */
    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    public void addListener(WifiListener listener) {
        if (listener == null) return;
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(WifiListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (!listeners.isEmpty()) {
                for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                    WifiListener wifiListener = (WifiListener) iterator.next();
                    // The state is read from WifiManager, not from the intent, so each listener
                    // gets the state at the time of its own call.
                    int state = wifiManager.getWifiState();
                    wifiListener.onWifiState(state);
                }
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo;
            networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Non-Wi-Fi networks, such as mobile data, are ignored.
            if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) return;
            if (!listeners.isEmpty()) {
                // isConnected picks the flag; for example, a Wi-Fi network that has just dropped
                // gives onConnectivityChanged(false) to every listener.
                if (networkInfo.isConnected()) {
                    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                        WifiListener wifiListener = (WifiListener) iterator.next();
                        wifiListener.onConnectivityChanged(true);
                    }
                } else {
                    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                        WifiListener wifiListener = (WifiListener) iterator.next();
                        wifiListener.onConnectivityChanged(false);
                    }
                }
            }
            return;
        }
    }
}
