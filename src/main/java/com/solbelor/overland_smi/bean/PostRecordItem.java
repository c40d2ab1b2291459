package com.solbelor.overland_smi.bean;

/**
 * The value entered for one customer profile field (CustomerItem.Item id), as sent with
 * addCustomer, editCustomer, editCustomerRecord and customerRecordEnd.
 */
public class PostRecordItem {
    private String id;
    private String value;

    public PostRecordItem(String id, String value) {
        this.id = id;
        this.value = value;
    }
}
