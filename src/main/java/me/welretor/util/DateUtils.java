package me.welretor.util;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

public class DateUtils {

    public enum DATE_FORMAT {
        SHORT_DATE_MONTH_DAY_FORMAT("EEE, MMM d"),
        DATE_MONTH_DAY_FORMAT("EEEE, MMMM d"),
        YEAR_MONTH_DAY("yyyy-MM-dd"),
        TIME_FORMAT("h:mm a");

        private final String pattern;

        DATE_FORMAT(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * Formats the date in the device's time zone; a null date gives an empty string.
     */
    public static String getDateString(DATE_FORMAT format, Date date) {
        return date == null ? "" : FastDateFormat.getInstance(format.pattern, Locale.getDefault()).format(date);
    }
}
