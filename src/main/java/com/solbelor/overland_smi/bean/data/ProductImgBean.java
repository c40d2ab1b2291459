/*
 * Stores one image path for a product with the same two fields as CaseSpaceImg, but as its own
 * Realm table, so the two kinds never mix in queries.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_ProductImgBeanRealmProxyInterface;

/**
 * One image of a product (ProductBean.product_img). Realm model without a primary key.
 */
public class ProductImgBean extends RealmObject implements com_solbelor_overland_smi_bean_data_ProductImgBeanRealmProxyInterface {
    /**
     * id has no plain getter.
     */
    private String id;
    private String img_path;

    public String getImg_path() {
        return img_path;
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public String realmGet$img_path() {
        return img_path;
    }

    public void realmSet$img_path(String value) {
        this.img_path = value;
    }
}
