package com.peldatix.pcsolotto.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A date int is the UTC calendar date written as yyyyMMdd, so 20191231 is 31 December 2019.
 */
public class DateUtil {

    public static int toDateInt(long utcMillis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(utcMillis);
        return calendar.get(Calendar.YEAR) * 10000
                + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The start of that UTC day.
     */
    public static long toMillis(int dateInt) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(dateInt / 10000, dateInt / 100 % 100 - 1, dateInt % 100);
        return calendar.getTimeInMillis();
    }
}
