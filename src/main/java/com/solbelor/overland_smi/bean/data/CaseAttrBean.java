/*
 * Realm-persisted attribute holding an id, an image path, a name and a RealmList of
 * CaseAttrSattrBean sub-attributes. Together the two classes form a two-level attribute tree. The
 * accessors read and write these fields directly.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;

public class CaseAttrBean extends RealmObject {
    /**
     * No field carries a primary-key annotation, so Realm does not enforce that id is unique.
     */
    private String id;
    private String img_path;
    private String attr_name;

    /**
     * The child attributes are held as a RealmList link, and the field is null until setSattrs is
     * called.
     */
    private RealmList<CaseAttrSattrBean> sattrs;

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

    public RealmList<CaseAttrSattrBean> getSattrs() {
        return sattrs;
    }

    public void setSattrs(RealmList<CaseAttrSattrBean> sattrs) {
        this.sattrs = sattrs;
    }
}
