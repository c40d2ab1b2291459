/*
 * Groups the images of one space under a name: attr_name labels the group and space_img_list holds
 * CaseSpaceImg rows, so a case reaches its images through two list levels.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_CaseSpaceImgArrtRealmProxyInterface;

/**
 * A named space of a case with its images (CaseBean.space_img_group). Realm model without a primary
 * key.
 */
public class CaseSpaceImgArrt extends RealmObject implements com_solbelor_overland_smi_bean_data_CaseSpaceImgArrtRealmProxyInterface {
    private String id;
    private String attr_name;
    /**
     * Realm stores these images as rows owned through this list; neither class has a primary key,
     * so two identical images stay as two separate rows and are never merged by id.
     */
    private RealmList<CaseSpaceImg> space_img_list;

    public String getAttr_name() {
        return attr_name;
    }

    public RealmList<CaseSpaceImg> getSpace_img_list() {
        return space_img_list;
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public String realmGet$attr_name() {
        return attr_name;
    }

    public void realmSet$attr_name(String value) {
        this.attr_name = value;
    }

    public RealmList<CaseSpaceImg> realmGet$space_img_list() {
        return space_img_list;
    }

    public void realmSet$space_img_list(RealmList<CaseSpaceImg> value) {
        this.space_img_list = value;
    }
}
