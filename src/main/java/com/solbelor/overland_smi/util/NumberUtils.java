package com.solbelor.overland_smi.util;

public class NumberUtils {

    /**
     * 0 when the text is null or not an integer.
     */
    public static int str2Int(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 0 when the text is null or not a number.
     */
    public static double str2Double(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}
