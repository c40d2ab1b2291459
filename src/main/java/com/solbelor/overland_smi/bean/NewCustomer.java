package com.solbelor.overland_smi.bean;

/**
 * checkCustomer result for a phone number: is_new "2" means a known customer, whose id, name
 * and sex follow.
 */
public class NewCustomer {
    private String is_new;
    private String customer_id;
    private String customer_name;
    private String customer_sex;

    public String getIs_new() {
        return is_new;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_sex() {
        return customer_sex;
    }
}
