package com.solbelor.overland_smi.bean;

/**
 * checkVersion result. build_version_num is a numeric string compared with the app's build;
 * is_force "1" makes the update dialog non-cancelable.
 */
public class CheckVer {
    private String build_version_num;
    private String content;
    private String url;
    private String is_force;

    public String getBuild_version_num() {
        return build_version_num;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_force() {
        return is_force;
    }
}
