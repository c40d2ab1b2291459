/*
 * Serializable record of a customer visit: ids, time values, a remark, lists of case and product
 * favourites, customer items and a new-or-returning flag. The only logic is in getIs_new_customer,
 * which turns the raw flag into a display label instead of returning the stored code.
 */
package com.solbelor.overland_smi.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class CustomerRecordBean implements Serializable {

    private String id;
    private String num;
    /**
     * time is an int while datetime is a string; nothing here derives one from the other.
     */
    private int time;
    private String datetime;
    private String record_remark;
    /**
     * Any of these lists may be null if never set; the getters do not replace null with an empty
     * list.
     */
    private List<CaseFav> case_list;
    private List<ProductFav>product_list;
    private String is_new_customer;    //1新客户  2老客户
    private List<CustomerItem> customer_item_group;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getRecord_remark() {
        return record_remark;
    }

    public void setRecord_remark(String record_remark) {
        this.record_remark = record_remark;
    }

    public List<CaseFav> getCase_list() {
        return case_list;
    }

    public void setCase_list(List<CaseFav> case_list) {
        this.case_list = case_list;
    }

    public List<ProductFav> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ProductFav> product_list) {
        this.product_list = product_list;
    }

    /**
     * Returns the label "老客户" only for exactly "2"; null, empty, "1" and any other value all give
     * "新客户". Callers that need the raw code cannot get it from this getter.
     */
    public String getIs_new_customer() {
        if (!TextUtils.isEmpty(is_new_customer) && is_new_customer.equals("2")){
            return "老客户";
        }else {
            return "新客户";
        }
    }

    public void setIs_new_customer(String is_new_customer) {
        this.is_new_customer = is_new_customer;
    }

    public List<CustomerItem> getCustomer_item_group() {
        return customer_item_group;
    }

    public void setCustomer_item_group(List<CustomerItem> customer_item_group) {
        this.customer_item_group = customer_item_group;
    }
}
