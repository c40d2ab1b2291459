/*
 * Holds one case image with its product and attribute data. setProduct_info_list keeps the product
 * list and its two comma-joined id and model strings in step, and getAttrsValue turns the display
 * attributes into an id string. Calling setProduct_list or setProduct_model_number_list directly
 * afterwards can leave those strings out of step with product_info_list.
 */
package com.solbelor.overland_smi.bean;

import android.text.TextUtils;

import com.solbelor.overland_smi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseAddImgArr {
    private String img_path;
    private String product_list;
    private String product_model_number_list;
    private String case_attr;
    //用于展示
    private List<CaseImgAttr> imgAttrs;
    /**
     * Starts as an empty list, so getProduct_info_list returns a list even if the setter was never
     * called.
     */
    private ArrayList<AddProduct> product_info_list=new ArrayList<>();

    public CaseAddImgArr() {
    }

    /**
     * Leaves product_model_number_list null and product_info_list empty, so product_list is not
     * tied to any product objects.
     */
    public CaseAddImgArr(String img_path, String product_list, String case_attr) {
        this.img_path = img_path;
        this.product_list = product_list;
        this.case_attr = case_attr;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getProduct_list() {
        return product_list;
    }

    public void setProduct_list(String product_list) {
        this.product_list = product_list;
    }

    public String getProduct_model_number_list() {
        return product_model_number_list;
    }

    public void setProduct_model_number_list(String product_model_number_list) {
        this.product_model_number_list = product_model_number_list;
    }

    public String getCase_attr() {
        return case_attr;
    }

    public void setCase_attr(String case_attr) {
        this.case_attr = case_attr;
    }

    public List<CaseImgAttr> getImgAttrs() {
        return imgAttrs;
    }

    public void setImgAttrs(List<CaseImgAttr> imgAttrs) {
        this.imgAttrs = imgAttrs;
    }

    /**
     * Appends the silist id and a trailing comma for each attribute whose attr_value is non-empty;
     * for example, ids 3 and 7 with values give "3,7,". A null or empty list gives "".
     */
    public String getAttrsValue(){
        String attr="";
        if (imgAttrs != null && !imgAttrs.isEmpty()){
            for (CaseImgAttr imgAttr:imgAttrs){
                if (!TextUtils.isEmpty(imgAttr.getAttr_value())){
                    attr+= StringUtils.null2Length0(imgAttr.getSilist_id())+",";
                }
            }
        }
        return attr;
    }

    public ArrayList<AddProduct> getProduct_info_list() {
        return product_info_list;
    }

    /**
     * Replaces both joined strings in list order; for example, products (5, "A") and (9, "B") give
     * "5,9" and "A,B".
     */
    public void setProduct_info_list(ArrayList<AddProduct> product_info_list) {
        this.product_info_list = product_info_list;
        // The reset is needed because the loop appends; without it, repeated calls would pile onto
        // the old text.
        product_list="";
        product_model_number_list = "";
        for (AddProduct bean:product_info_list){
            // The comma is added only after the first entry, so neither string has a leading or
            // trailing comma.
            if (!TextUtils.isEmpty(product_list)){
                product_list+=",";
                product_model_number_list+=",";
            }
            product_list+=bean.getId();
            product_model_number_list += bean.getModel_number();
        }
    }
}
