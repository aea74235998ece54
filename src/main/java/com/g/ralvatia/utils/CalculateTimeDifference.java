package com.g.ralvatia.utils;

import android.util.Log;

import java.util.Date;

/**
 * Logs how long ago a date was.
 */
public class CalculateTimeDifference {

    public static final String TAG = "CalculateTimeDifference";

    /**
     * Logs the time from the given date to now as days, hours, minutes and seconds, and returns
     * that text. A null date gives an empty string.
     */
    public static String printDifference(Date date) {
        if (date == null) return "";
        long different = System.currentTimeMillis() - date.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;

        String text = elapsedDays + " days, " + elapsedHours + " hours, " + elapsedMinutes
                + " minutes, " + elapsedSeconds + " seconds";
        Log.d(TAG, text);
        return text;
    }
}
