/*
 * Realm accessor pairs for CaseImgAttrBean's string id and attribute name. It has no linked
 * objects.
 */
package io.realm;

public interface com_solbelor_overland_smi_bean_data_CaseImgAttrBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
}
