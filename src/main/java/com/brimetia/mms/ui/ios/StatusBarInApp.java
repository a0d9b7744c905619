/*
 * Status bar variant for use inside the app. After the StatusBar constructor runs, it fills the
 * inherited icon tables with this app's drawables and sets its own background and text colour.
 */
package com.brimetia.mms.ui.ios;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class StatusBarInApp extends StatusBar{

	public StatusBarInApp(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StatusBarInApp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Charging and charge-finished icons are set separately from the battery level table.
		chargingIconRes = My.R.drawable.battery_chargin;
		chargingFinishedIconRes = My.R.drawable.battery_charginfinished;
	    // Fills five signal slots, seven battery slots, four wifi slots and five data slots, so
	    // the arrays inherited from StatusBar must be at least that long.
	    signalIcons[0] = My.R.drawable.stat_sys_signal_0;
	    signalIcons[1] = My.R.drawable.stat_sys_signal_1;
	    signalIcons[2] = My.R.drawable.stat_sys_signal_2;
	    signalIcons[3] = My.R.drawable.stat_sys_signal_3;
	    signalIcons[4] = My.R.drawable.stat_sys_signal_4;
	    
	    batteryIcons[0] = My.R.drawable.battery_0;
	    batteryIcons[1] = My.R.drawable.battery_1;
	    batteryIcons[2] = My.R.drawable.battery_2;
	    batteryIcons[3] = My.R.drawable.battery_3;
	    batteryIcons[4] = My.R.drawable.battery_4;
	    batteryIcons[5] = My.R.drawable.battery_5;
	    batteryIcons[6] = My.R.drawable.battery_6;
	    
	    wifiSignalIcons[0] = My.R.drawable.stat_sys_wifi_signal_0;
	    wifiSignalIcons[1] = My.R.drawable.stat_sys_wifi_signal_1;
	    wifiSignalIcons[2] = My.R.drawable.stat_sys_wifi_signal_2;
	    wifiSignalIcons[3] = My.R.drawable.stat_sys_wifi_signal_3;
	    
	    // Data icons are stored in the order 1x, E, G, 3G and H.
	    dataIcons[0] = My.R.drawable.stat_sys_data_fully_connected_1x;
	    dataIcons[1] = My.R.drawable.stat_sys_data_fully_connected_e;
	    dataIcons[2] = My.R.drawable.stat_sys_data_fully_connected_g;
	    dataIcons[3] = My.R.drawable.stat_sys_data_fully_connected_3g;
	    dataIcons[4] = My.R.drawable.stat_sys_data_fully_connected_h;
	    
	    flymodeIconRes = My.R.drawable.flymode;
	    
        // These are set after super, so they replace any background and colour the base
        // constructor chose.
        setBackgroundResource(My.R.drawable.statusbar_background_apprun);
        // Opaque dark gray: alpha 255 and 64 for each colour channel.
        textColor = Color.argb(255, 64, 64, 64);
	}

}
