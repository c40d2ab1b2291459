package com.solbelor.overland_smi.bean;

import androidx.annotation.NonNull;

/**
 * A space name the user has entered before (getProductUserRemark).
 */
public class RemarkBean {
    private String remark;

    public String getRemark() {
        return remark;
    }

    /**
     * The picker shows remark.
     */
    @NonNull
    @Override
    public String toString() {
        return remark;
    }
}
