/*
 * Realm accessor pairs for ProductAttrsBean. It has the same string fields as CaseAttrBean, but
 * its sattrs list links to ProductAttrsSattrBean entries instead.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.ProductAttrsSattrBean;

public interface com_solbelor_overland_smi_bean_data_ProductAttrsBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$img_path();
    public void realmSet$img_path(String value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
    public RealmList<ProductAttrsSattrBean> realmGet$sattrs();
    public void realmSet$sattrs(RealmList<ProductAttrsSattrBean> value);
}
