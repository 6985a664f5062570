package com.valtenex.endure.lib;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Whole days from start to end (epoch milliseconds).
     */
    public static int getWholeDays(long start, long end) {
        return (int) ((end - start) / DAY_MILLIS);
    }

    /**
     * The time the given number of calendar days after millis (before it when days is negative).
     */
    public static long advanceNum(long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * The date in the device's date format.
     */
    public static String getFormattedDate(Context context, Date date) {
        return DateFormat.getDateFormat(context).format(date);
    }
}
