/*
 * Serializable order detail record. It holds the creation time, the owner's level and contact
 * details, the customer's name, phone, address and member id, the money fields, a discount flag
 * with its reason, a remark, and two lists: order items and product specs. All amounts and ids are
 * strings with no parsing or checks, so any sums or comparisons happen in the callers. The lists
 * are stored and returned as the same references and may be null if never set.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderInfoBean implements Serializable {
    private String createdate;
    private String level_name;      //员工级别
    /**
     * Level id is a string here, although LevelList uses an int for the same idea.
     */
    private String level_id;
    private String realname;
    /**
     * Owner phone, separate from the customer phone below.
     */
    private String owner_tel;
    private String order_customer_name;      //客户
    private String order_customer_tel;      //联系方式
    private String total_amount;      //总额
    private String order_customer_add;      //地址
    private String customer_id;         //会员id
    private String gathering;           //定金
    private String final_payment;           // 尾款
    private String dsp_amount;          //经销商金额
    private String is_count;          //是否折扣 0：否，1：是
    private String reason;    //折扣理由
    /**
     * Free-text remark, distinct from the discount reason.
     */
    private String remark;
    /**
     * Order item lines; OrderItem_SC wraps a list of the same type.
     */
    private List<OrderItem> items;
    /**
     * Product spec list, separate from items; nothing here keeps the two lists aligned.
     */
    private List<OrderProductSpec> product_list;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    public String getOwner_tel() {
        return owner_tel;
    }

    public void setOwner_tel(String owner_tel) {
        this.owner_tel = owner_tel;
    }

    public String getOrder_customer_name() {
        return order_customer_name;
    }

    public void setOrder_customer_name(String order_customer_name) {
        this.order_customer_name = order_customer_name;
    }

    public String getOrder_customer_tel() {
        return order_customer_tel;
    }

    public void setOrder_customer_tel(String order_customer_tel) {
        this.order_customer_tel = order_customer_tel;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getOrder_customer_add() {
        return order_customer_add;
    }

    public void setOrder_customer_add(String order_customer_add) {
        this.order_customer_add = order_customer_add;
    }

    public String getGathering() {
        return gathering;
    }

    public void setGathering(String gathering) {
        this.gathering = gathering;
    }

    public String getFinal_payment() {
        return final_payment;
    }

    public void setFinal_payment(String final_payment) {
        this.final_payment = final_payment;
    }

    public String getDsp_amount() {
        return dsp_amount;
    }

    public void setDsp_amount(String dsp_amount) {
        this.dsp_amount = dsp_amount;
    }

    public String getIs_count() {
        return is_count;
    }

    public void setIs_count(String is_count) {
        this.is_count = is_count;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<OrderProductSpec> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<OrderProductSpec> product_list) {
        this.product_list = product_list;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
