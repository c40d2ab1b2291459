/*
 * Serializable holder for a path, a qcode string and an int share count. It has only plain
 * accessors and no checks, so values are kept as given.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

public class CourseShareBean implements Serializable {

    private String path;
    private String qcode;
    private int share_count;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getQcode() {
        return qcode;
    }

    public void setQcode(String qcode) {
        this.qcode = qcode;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }
}
