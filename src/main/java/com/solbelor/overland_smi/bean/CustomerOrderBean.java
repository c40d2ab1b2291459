/*
 * Read-only record of one customer order with its id, creation date, level name and realname;
 * there are no setters, so values stay as built.
 */
package com.solbelor.overland_smi.bean;

/**
 * An order of one customer (getOrderListByCustomerID).
 */
public class CustomerOrderBean {
    private String id;
    private String createdate;
    private String level_name;
    private String realname;

    public String getId() {
        return id;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getRealname() {
        return realname;
    }
}
