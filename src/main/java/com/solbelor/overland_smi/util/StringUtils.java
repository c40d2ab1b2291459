package com.solbelor.overland_smi.util;

public class StringUtils {

    /**
     * The text as a String, or "" for null.
     */
    public static String null2Length0(CharSequence s) {
        return s == null ? "" : s.toString();
    }
}
