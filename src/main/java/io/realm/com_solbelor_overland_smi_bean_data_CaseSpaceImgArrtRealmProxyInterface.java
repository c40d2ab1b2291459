/*
 * Realm accessor pairs for CaseSpaceImgArrt: a string id and attribute name plus a RealmList of
 * CaseSpaceImg entries. Each record therefore holds a named group of space images.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.CaseSpaceImg;

public interface com_solbelor_overland_smi_bean_data_CaseSpaceImgArrtRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
    public RealmList<CaseSpaceImg> realmGet$space_img_list();
    public void realmSet$space_img_list(RealmList<CaseSpaceImg> value);
}
