/*
 * Serializable holder for share data: two image paths, a code string and an int share count.
 * toString prints path, mnp_path and share_count.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

    /**
     * path : a.png
     * mnp_path : b.png
     * share_count : 2
     */

    private String path;
    private String mnp_path;
    /**
     * mnp_qcode is carried with the other fields but does not appear in toString output.
     */
    private String mnp_qcode;
    private int share_count;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMnp_path() {
        return mnp_path;
    }

    public void setMnp_path(String mnp_path) {
        this.mnp_path = mnp_path;
    }

    public String getMnp_qcode() {
        return mnp_qcode;
    }

    public void setMnp_qcode(String mnp_qcode) {
        this.mnp_qcode = mnp_qcode;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    @Override
    public String toString() {
        // For example, with path "a.png", mnp_path "b.png" and count 2, this gives
        // ShareBean{path='a.png', mnp_path='b.png', share_count=2}.
        return "ShareBean{" +
                "path='" + path + '\'' +
                ", mnp_path='" + mnp_path + '\'' +
                ", share_count=" + share_count +
                '}';
    }
}
