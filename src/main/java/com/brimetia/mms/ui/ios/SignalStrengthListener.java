/*
 * Turns radio signal reports into a 0..4 level for the owner's simListener. GSM uses ASU
 * thresholds, and CDMA uses the weaker of its dBm and Ec/Io levels. Data connection changes are
 * forwarded as they come.
 */
package com.brimetia.mms.ui.ios;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class SignalStrengthListener extends PhoneStateListener {
    
    final StatusBarReceiver owner;
    
    public SignalStrengthListener(StatusBarReceiver owner) {
        this.owner = owner;
    }
    
    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        int level = signalStrength.isGsm()
                ? gsmLevel(signalStrength.getGsmSignalStrength())
                : cdmaLevel(signalStrength.getCdmaDbm(), signalStrength.getCdmaEcio());
        owner.simListener.onSignalStrengthChanged(level);
    }
    
    /**
     * Map the AsuLevel value 
     */
    public int gsmLevel( int asu) {
        int level;

        // ASU 99 and values up to 2 give 0; 3–4 give 1, 5–7 give 2, 8–11 give 3, and 12 and up
        // give 4, so 10 maps to 3.
        if (asu <= 2 || asu == 99) {
            level = 0;
        } else if (asu >= 12) {
            level = 4;
        } else if (asu >= 8) {
            level = 3;
        } else if (asu >= 5) {
            level = 2;
        } else{
            level = 1;
        }

        return level;    
    }
    /**
     * Get signal level as an int from 0..4
     */
    public int cdmaLevel(int dbm, int ecio) {
        int levelDbm;
        int levelEcio;

        if (dbm >= -75) levelDbm = 4;
        else if (dbm >= -85) levelDbm = 3;
        else if (dbm >= -95) levelDbm = 2;
        else if (dbm >= -100) levelDbm = 1;
        else levelDbm = 0;

        if (ecio >= -90) levelEcio = 4;
        else if (ecio >= -110) levelEcio = 3;
        else if (ecio >= -130) levelEcio = 2;
        else if (ecio >= -150) levelEcio = 1;
        else levelEcio = 0;

        // The lower level wins: -80 dBm gives 3 and Ec/Io -120 gives 2, so the result is 2.
        return (levelDbm < levelEcio) ? levelDbm : levelEcio;
    }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            // Forwarded only when the owner has a simListener.
            if (owner.simListener != null) {
                owner.simListener.onStatusChanged(state, networkType);
            }
        }
        
}
