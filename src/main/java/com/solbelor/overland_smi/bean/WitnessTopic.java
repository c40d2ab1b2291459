/*
 * Serializable topic holder pairing a join count and an icon, both strings, with a list of
 * WitnessBean entries. getList returns the stored reference, which is null until setList is
 * called.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

public class WitnessTopic implements Serializable {
    /**
     * The join count is kept as a string, so it must be parsed before any arithmetic.
     */
    private String join_num;
    private String icon;
    private List<WitnessBean> list;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }

    public List<WitnessBean> getList() {
        return list;
    }

    public void setList(List<WitnessBean> list) {
        this.list = list;
    }
}
