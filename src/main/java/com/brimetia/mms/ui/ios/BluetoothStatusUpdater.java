/*
 * Runnable that maps a BluetoothAdapter state constant onto the StatusBar bluetooth icon.
 * Connection states change the image, and power states change its visibility.
 */
package com.brimetia.mms.ui.ios;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ImageView;

class BluetoothStatusUpdater implements Runnable
{
	final StatusBar statusBar;
	final int bluetoothState;
	
	BluetoothStatusUpdater(StatusBar statusBar, int bluetoothState)
	{
		this.statusBar = statusBar;
		this.bluetoothState = bluetoothState;
	}

	@Override
	public void run()
	{
		ImageView bluetoothStat = (ImageView)statusBar.findViewById(My.R.id.bluetooth_stat);
		
		// Layouts without this view get no update.
		if (bluetoothStat != null)
		{
			// Any other state, such as connecting or turning on, leaves the icon untouched.
			switch (bluetoothState)
			{
				case BluetoothAdapter.STATE_DISCONNECTED:
					bluetoothStat.setImageResource(My.R.drawable.bluetooth_wt_deconnected);
					break;
					
				case BluetoothAdapter.STATE_CONNECTED:
					bluetoothStat.setImageResource(My.R.drawable.bluetooth_connected);
					break;
					
				case BluetoothAdapter.STATE_OFF:
					bluetoothStat.setVisibility(View.GONE);
					break;
					
				case BluetoothAdapter.STATE_ON:
					bluetoothStat.setVisibility(View.VISIBLE);
					break;
			}
		}
	}
}
