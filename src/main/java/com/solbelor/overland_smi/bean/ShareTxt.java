package com.solbelor.overland_smi.bean;

/**
 * A poster caption (getShareTXT), cached as JSON and picked at random.
 */
public class ShareTxt {
    private String txt;

    public String getTxt() {
        return txt;
    }
}
