/*
 * Holds one order type as three strings, each with a getter and setter. Nothing is parsed or
 * checked, so a field that is never set stays null.
 */
package com.solbelor.overland_smi.bean;

/**
 * An order type (getOrderTypeListV2). is_past "2" means it still takes new orders.
 */
public class OrderType {
    private String id;
    private String type_name;
    /**
     * Kept as text, so tests on it must compare strings, not numbers.
     */
    private String is_past;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIs_past() {
        return is_past;
    }

    public void setIs_past(String is_past) {
        this.is_past = is_past;
    }
}
