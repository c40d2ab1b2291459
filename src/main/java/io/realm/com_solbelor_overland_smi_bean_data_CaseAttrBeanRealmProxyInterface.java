/*
 * Realm accessor pairs for CaseAttrBean's string id, image path and attribute name. Its sattrs
 * list of CaseAttrSattrBean entries is stored as a one-to-many link.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.CaseAttrSattrBean;

public interface com_solbelor_overland_smi_bean_data_CaseAttrBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$img_path();
    public void realmSet$img_path(String value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
    /**
     * On a managed object this getter returns a live list, so edits to it need a write
     * transaction.
     */
    public RealmList<CaseAttrSattrBean> realmGet$sattrs();
    public void realmSet$sattrs(RealmList<CaseAttrSattrBean> value);
}
