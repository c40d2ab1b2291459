package com.solbelor.overland_smi.bean;

/**
 * addOrder result: the id of the new order.
 */
public class OrderID {
    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}
