/*
 * Holds the in-memory licence flag and copies every change into ResourceUtil's preferences once a
 * context exists.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.brimetia.mms.R;

/**
 * The licence answer: kept for this run, and a denial is recorded in the preferences
 * (ResourceUtil.isLicensed then turns false).
 */
public abstract class LicenseStatus {
    Context context;
    private boolean licensed = false;

    public boolean isLicensed() {
        return licensed;
    }

    public void setLicensed(boolean licensed) {
        this.licensed = licensed;
        // context is package-private and is filled in by LicenseChecker.getInstance; until then
        // only the in-memory flag changes.
        if (context != null) {
            ResourceUtil.setLicensed(context, licensed);
        }
    }

    /** Tells the user that the licence was refused. */
    public void handleUnlicensed(Context context) {
        Toast.makeText(context, R.string.license_denied, Toast.LENGTH_LONG).show();
    }
}
