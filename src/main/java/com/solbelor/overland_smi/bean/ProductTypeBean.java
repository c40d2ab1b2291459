package com.solbelor.overland_smi.bean;

/**
 * A product category (getProductType), cached as JSON; pid 0 marks a top-level category.
 */
public class ProductTypeBean {
    private int id;
    private int pid;
    private String type_name;
    private String img_path;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getType_name() {
        return type_name;
    }

    public String getImg_path() {
        return img_path;
    }
}
