/*
 * Carries one customer, the staff member attached to them and the customer's profile groups. It
 * extends BasePinynBean, whose members are not shown here. Setters exist for id, name, phone, sex
 * and realname, so a screen can fill or change these on the object before passing it on, while
 * jobtitle, adds and the profile groups stay read-only.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A customer (getCustomerList / getCustomerInfo). customer_sex "1" 男, "2" 女; realname and
 * jobtitle are the staff member's. Passed between screens as the Serializable "customer" extra.
 */
public class CustomerBean extends BasePinynBean implements Serializable {
    private String id;
    private String customer_name;
    private String customer_tel;
    /**
     * Values are strings, so test them as "1".equals(customer_sex) or "2".equals(...); null or any
     * other value matches neither.
     */
    private String customer_sex;
    private String realname;
    private String jobtitle;
    private String adds;
    /**
     * Each group bundles profile fields as CustomerItem.Item entries; CustomerItem and Item are
     * both Serializable, which keeps this object serializable when it travels as an extra.
     */
    private List<CustomerItem> customer_item_group;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getCustomer_tel() {
        return customer_tel;
    }

    public void setCustomer_tel(String customer_tel) {
        this.customer_tel = customer_tel;
    }

    public String getCustomer_sex() {
        return customer_sex;
    }

    public void setCustomer_sex(String customer_sex) {
        this.customer_sex = customer_sex;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public String getAdds() {
        return adds;
    }

    public List<CustomerItem> getCustomer_item_group() {
        return customer_item_group;
    }
}
