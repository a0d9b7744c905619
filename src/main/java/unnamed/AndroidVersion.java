/*
 * Static helpers. Both SDK methods return Build.VERSION.SDK_INT, and getOperatorName maps numeric
 * operator codes to string resources in My.R, which it reads through the MmsApp instance.
 */
package unnamed;

import android.os.Build;

import com.brimetia.mms.MmsApp;
import com.brimetia.mms.ui.ios.My;

/**
 * Platform version and operator-name helpers.
 */
public final class AndroidVersion {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The display name of an operator given as its numeric MCC+MNC (e.g. 46000); an operator that
     * has no name here is shown by its code.
     */
    public static CharSequence getOperatorName(int operatorCode) {
        // 0 stands for no known operator, since Android resource ids are never 0.
        int id = 0;
        switch (operatorCode) {
        // Example: 46007 shares the string of 46000 and 46002, while a code such as 99999 matches
        // no case and leaves id at 0.
        case 46000: case 46002: case 46007: id = My.R.string.operator_ch_mobile; break;
        case 46001: id = My.R.string.operator_ch_unicom; break;
        case 46003: id = My.R.string.operator_ch_telecom; break;
        case 45412: case 45413: id = My.R.string.operator_hk_peoples; break;
        case 45400: case 45402: case 45410: case 45418: id = My.R.string.operator_hk_cls; break;
        case 45403: case 45404: id = My.R.string.operator_hk_hutchison; break;
        case 45406: case 45415: id = My.R.string.operator_hk_smartone; break;
        case 45416: case 45419: id = My.R.string.operator_hk_mandarin; break;
        case 46692: id = My.R.string.operator_tw_telecom; break;
        case 46688: id = My.R.string.operator_tw_kgtelecom; break;
        case 45005: id = My.R.string.operator_kr_sktelecom; break;
        }
        // With no app instance, or if getText throws, the number itself is returned; for example,
        // 46001 becomes "46001".
        if (id != 0 && MmsApp.getInstance() != null) {
            try {
                return MmsApp.getInstance().getText(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return String.valueOf(operatorCode);
    }

    /**
     * The private constructor means the class is only used through its static methods.
     */
    private AndroidVersion() {
    }
}
