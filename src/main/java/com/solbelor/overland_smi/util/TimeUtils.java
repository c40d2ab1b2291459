package com.solbelor.overland_smi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getNowTimeString(String pattern) {
        return date2String(new Date(), pattern);
    }

    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The day as "yyyy-MM-dd".
     */
    public static String date2StringData(Date date) {
        return date2String(date, "yyyy-MM-dd");
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss".
     */
    public static Date string2Date(String time) {
        return string2Date(time, DEFAULT_PATTERN);
    }

    /**
     * null when the text does not match the pattern.
     */
    public static Date string2Date(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; -1 when the text does not match.
     */
    public static long string2Millis(String time) {
        Date date = string2Date(time);
        return date == null ? -1 : date.getTime();
    }
}
