package com.solbelor.overland_smi.bean;

/**
 * A group of an event's organisation tree (getEventGroupInfo). pid is the parent group's id;
 * is_shop / is_area "1" mark shops and areas.
 */
public class MarketGroupInfo {
    private String id;
    private String name;
    private String pid;
    private String is_shop;
    private String is_area;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public String getIs_area() {
        return is_area;
    }
}
