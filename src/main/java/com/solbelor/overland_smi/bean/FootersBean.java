package com.solbelor.overland_smi.bean;

/**
 * A footprint added to the running visit record (addCustomerFooter): type "1" product,
 * "2" case, with that product's or case's id.
 */
public class FootersBean {
    private String type;
    private String id;

    public FootersBean(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
