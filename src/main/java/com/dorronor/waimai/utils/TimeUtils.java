/*
 * Turns a seconds-based timestamp string into a Calendar in the default zone, and returns the
 * current time as a Calendar.
 */
package com.dorronor.waimai.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {


    public static Calendar stampToDate(String stamp) {
        Calendar calendar = Calendar.getInstance();
        // The stamp is in seconds and scaled to milliseconds. Non-numeric or null input throws
        // NumberFormatException.
        Date date = new Date(Long.parseLong(stamp) * 1000);
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar;
    }
}
