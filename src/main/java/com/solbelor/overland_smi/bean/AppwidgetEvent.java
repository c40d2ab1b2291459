/*
 * Event object that carries a type string, usually one of the ACTION_ constants below, and an
 * optional int value.
 */
package com.solbelor.overland_smi.bean;

public class AppwidgetEvent {

    public static final String ACTION_SMI="action_smi";
    public static final String ACTION_PRODUCT="action_product";
    public static final String ACTION_CASE="action_case";
    public static final String ACTION_WITNESS="action_witness";
    public static final String ACTION_RECORD="action_record";
    public static final String ACTION_CASE_INFO="action_case_info";

    private String type;
    private int valueInt;
    /**
     * Leaves valueInt at 0, so a reader cannot tell an unset value from an explicit 0.
     */
    public AppwidgetEvent(String type) {
        this.type=type;
    }

    public AppwidgetEvent(String type, int valueInt) {
        this.type = type;
        this.valueInt = valueInt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getValueInt() {
        return valueInt;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
    }
}
