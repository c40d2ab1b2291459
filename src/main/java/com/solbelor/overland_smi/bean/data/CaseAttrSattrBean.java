/*
 * Realm-persisted child attribute with the same three string fields as CaseAttrBean but no nested
 * list, which makes it the leaf level of the attribute tree.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmObject;

public class CaseAttrSattrBean extends RealmObject {
    /**
     * id has no primary-key annotation, so Realm can store duplicate ids here.
     */
    private String id;
    private String img_path;
    private String attr_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }
}
