/*
 * Realm accessor pairs for CaseImgBean: a string id and image path, plus two RealmList links. One
 * leads to CaseImgProductBean entries and the other to CaseImgAttrBean entries.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.CaseImgAttrBean;
import com.solbelor.overland_smi.bean.data.CaseImgProductBean;

public interface com_solbelor_overland_smi_bean_data_CaseImgBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$img_path();
    public void realmSet$img_path(String value);
    /**
     * A managed list returned here is live, so edits to it need a write transaction.
     */
    public RealmList<CaseImgProductBean> realmGet$product_list();
    public void realmSet$product_list(RealmList<CaseImgProductBean> value);
    public RealmList<CaseImgAttrBean> realmGet$attr_list();
    public void realmSet$attr_list(RealmList<CaseImgAttrBean> value);
}
