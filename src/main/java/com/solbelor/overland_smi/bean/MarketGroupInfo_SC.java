/*
 * Wraps a list of MarketGroupInfo entries together with the is_wheel string flag.
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

public class MarketGroupInfo_SC {

    private String is_wheel; //0不转 1转
    private List<MarketGroupInfo> list;

    public String getIs_wheel() {
        return is_wheel;
    }

    public void setIs_wheel(String is_wheel) {
        this.is_wheel = is_wheel;
    }

    public List<MarketGroupInfo> getList() {
        return list;
    }

    public void setList(List<MarketGroupInfo> list) {
        this.list = list;
    }
}
