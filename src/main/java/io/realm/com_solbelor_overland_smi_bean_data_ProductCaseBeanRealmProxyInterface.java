/*
 * Realm accessor pairs for ProductCaseBean's string id, case name and preview. It has no linked
 * objects.
 */
package io.realm;

public interface com_solbelor_overland_smi_bean_data_ProductCaseBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$case_name();
    public void realmSet$case_name(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
}
