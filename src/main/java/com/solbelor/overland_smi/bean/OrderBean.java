/*
 * Serializable row for an order list. It holds ids, event info, the creation time, the owner's
 * name, head image and phone, the customer's name and phone, a discount flag with its reason, and
 * three money fields. Every value, amounts included, is kept as a string exactly as received. No
 * method here parses, adds or formats them, so callers must convert before doing arithmetic and
 * must handle null or non-numeric text.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

/**
 * 订单列表
 */
public class OrderBean implements Serializable {
    private String id;              //订单id
    private String event_id;        //活动id
    private String event_name;      //活动名称
    private String createdate;      //创建时间
    private String level_name;      //员工级别
    /**
     * Owner details: name, head image link and phone, stored unchecked.
     */
    private String realname;
    private String headimg;
    private String owner_tel;
    private String order_customer_name;      //客户
    private String order_customer_tel;      //联系方式
    /**
     * Free text; it is expected with is_count, but nothing here links the two fields.
     */
    private String reason;
    private String is_count;      //是否折扣
    /**
     * Money fields are strings; nothing checks that final_payment and gathering add up to
     * total_amount.
     */
    private String final_payment;
    private String total_amount;      //总额
    /**
     * Remaining money field kept as received, with no parsing.
     */
    private String gathering;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getIs_count() {
        return is_count;
    }

    public void setIs_count(String is_count) {
        this.is_count = is_count;
    }

    public String getFinal_payment() {
        return final_payment;
    }

    public void setFinal_payment(String final_payment) {
        this.final_payment = final_payment;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getGathering() {
        return gathering;
    }

    public void setGathering(String gathering) {
        this.gathering = gathering;
    }
}
