package com.solbelor.overland_smi.bean;

import androidx.annotation.NonNull;

/**
 * A job title offered at registration (getJobTitle).
 */
public class JobTitle {
    private String jobtitle;

    public String getJobtitle() {
        return jobtitle;
    }

    /**
     * The picker shows jobtitle.
     */
    @NonNull
    @Override
    public String toString() {
        return jobtitle;
    }
}
