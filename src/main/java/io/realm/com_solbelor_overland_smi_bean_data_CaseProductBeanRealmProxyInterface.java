/*
 * Realm accessor pairs for CaseProductBean's id, product name, model number and preview. The id
 * here is a string, while ProductBean stores its id as an int.
 */
package io.realm;

public interface com_solbelor_overland_smi_bean_data_CaseProductBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$product_name();
    public void realmSet$product_name(String value);
    public String realmGet$model_number();
    public void realmSet$model_number(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
}
