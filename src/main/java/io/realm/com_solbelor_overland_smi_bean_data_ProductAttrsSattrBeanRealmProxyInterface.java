/*
 * Realm accessor pairs for ProductAttrsSattrBean's string id, image path and attribute name. It
 * has no linked objects.
 */
package io.realm;

public interface com_solbelor_overland_smi_bean_data_ProductAttrsSattrBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$img_path();
    public void realmSet$img_path(String value);
    public String realmGet$attr_name();
    public void realmSet$attr_name(String value);
}
