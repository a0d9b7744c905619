/*
 * Turns a millisecond timestamp into display text. Today's messages get the locale's time of day;
 * older ones get a date built by hand from the calendar fields.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Formats message times: the time of day for today, else the date in the format chosen by
 * pref_key_date_format (0 "July 3, 2024", 1 "3 July, 2024", 2 "2024, July 3", 3 "7/3/2024",
 * 4 "3/7/2024", 5 "2024/7/3").
 */
public class TimeFormatter {

    public static String formatTimeStamp(Context context, long when) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(when);
        Calendar now = Calendar.getInstance();
        // Both the year and the day of year must match, so the same calendar day a year earlier
        // still gets a date.
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return DateFormat.getTimeFormat(context).format(then.getTime());
        }
        int year = then.get(Calendar.YEAR);
        int month = then.get(Calendar.MONTH);
        int day = then.get(Calendar.DATE);
        String monthName = ResourceUtil.getMonthName(month);
        switch (dateFormat(context)) {
            case 1:
                return day + " " + monthName + ", " + year;
            case 2:
                return year + ", " + monthName + " " + day;
            case 3:
                // Calendar months count from zero, hence the +1. July gives MONTH 6 and prints as
                // 7, so July 3, 2020 under format 3 is "7/3/2020".
                return (month + 1) + "/" + day + "/" + year;
            case 4:
                return day + "/" + (month + 1) + "/" + year;
            case 5:
                return year + "/" + (month + 1) + "/" + day;
            // Format 0, and any value outside 1 to 5, ends here.
            default:
                return monthName + " " + day + ", " + year;
        }
    }

    private static int dateFormat(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_key_date_format", 0);
    }
}
