package com.g.ralvatia.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for chat rows.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * Formats the date with the template's pattern in the default locale; null gives "".
     */
    public static String format(Date date, Template template) {
        if (date == null) return "";
        return new SimpleDateFormat(template.get(), Locale.getDefault()).format(date);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) return false;
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Absolute difference between the two dates in milliseconds (callers compare it with
     * minutes * 60 * 1000). A null date gives Long.MAX_VALUE, so nothing groups with it.
     */
    public static long calculateDifferenceInMillis(Date date1, Date date2) {
        if (date1 == null || date2 == null) return Long.MAX_VALUE;
        return Math.abs(date1.getTime() - date2.getTime());
    }

    public enum Template {
        TIME("HH:mm"),
        STRING_DAY_MONTH("d MMMM"),
        STRING_DAY_MONTH_NO("dd/MM");

        private final String template;

        Template(String template) {
            this.template = template;
        }

        public String get() {
            return template;
        }
    }
}
