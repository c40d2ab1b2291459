/*
 * Realm accessor pairs for CaseImgProductBean's product id, preview and model number. Its product
 * id is a string, unlike ProductBean's int id.
 */
package io.realm;

public interface com_solbelor_overland_smi_bean_data_CaseImgProductBeanRealmProxyInterface {
    public String realmGet$product_id();
    public void realmSet$product_id(String value);
    public String realmGet$preview();
    public void realmSet$preview(String value);
    public String realmGet$model_number();
    public void realmSet$model_number(String value);
}
