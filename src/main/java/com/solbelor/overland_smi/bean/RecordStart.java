/*
 * Holds one record id, kept as a string, with a plain getter and setter.
 */
package com.solbelor.overland_smi.bean;

public class RecordStart {


    /**
     * record_id : 11
     */

    private String record_id;

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
}
