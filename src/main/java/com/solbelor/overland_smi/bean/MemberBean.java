/*
 * Serializable member record with an id, name, head image, job title, four role flags, level ids
 * and an int type. The flags and level ids are strings, so callers must compare text values.
 * toString returns only the name, so any string view of a member shows the name.
 */
package com.solbelor.overland_smi.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 办公室人员
 */
public class MemberBean implements Serializable {
    private String id;
    private String name;
    private String headimg;
    private String jobtitle;
    /**
     * The four role flags are independent strings; this class neither enforces that only one is
     * set nor checks their values.
     */
    private String is_big_area; //总经理
    private String is_sales_area;   //大区经理
    private String is_area;  //区域经理
    private String is_shop;
    /**
     * Level ids are strings here, while LevelList stores them as ints, so matching the two needs a
     * conversion.
     */
    private String level_id;
    private String plevel_id;
    /**
     * An int defaulting to 0 when it is not set.
     */
    private int types;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getJobtitle() {
        return jobtitle;
    }

    public void setJobtitle(String jobtitle) {
        this.jobtitle = jobtitle;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getPlevel_id() {
        return plevel_id;
    }

    public void setPlevel_id(String plevel_id) {
        this.plevel_id = plevel_id;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public String getIs_big_area() {
        return is_big_area;
    }

    public void setIs_big_area(String is_big_area) {
        this.is_big_area = is_big_area;
    }

    public String getIs_sales_area() {
        return is_sales_area;
    }

    public void setIs_sales_area(String is_sales_area) {
        this.is_sales_area = is_sales_area;
    }

    public String getIs_area() {
        return is_area;
    }

    public void setIs_area(String is_area) {
        this.is_area = is_area;
    }

    public String getIs_shop() {
        return is_shop;
    }

    public void setIs_shop(String is_shop) {
        this.is_shop = is_shop;
    }

    /**
     * Returns the bare name field, which is null if never set.
     */
    @NonNull
    @Override
    public String toString() {
        return this.name;
    }
}
