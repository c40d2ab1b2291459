package com.solbelor.overland_smi.bean;

/**
 * One visit record of a customer (getCustomerRecordBytCustomerIDV2). time is the stay in
 * minutes, bgm the audio key, is_new_customer "1" new / "2" returning.
 */
public class CustomerInfoRecordBean {
    private String id;
    private String datetime;
    private String num;
    private String time;
    private String bgm;
    private String is_new_customer;

    public String getId() {
        return id;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getNum() {
        return num;
    }

    public String getTime() {
        return time;
    }

    public String getBgm() {
        return bgm;
    }

    public String getIs_new_customer() {
        return is_new_customer;
    }
}
