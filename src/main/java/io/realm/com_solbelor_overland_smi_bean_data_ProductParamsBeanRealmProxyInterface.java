/*
 * Declares the Realm getter and setter pair for each of the four String fields of a product
 * parameter record, from id through is_show.
 */
package io.realm;

public interface com_solbelor_overland_smi_bean_data_ProductParamsBeanRealmProxyInterface {
    public String realmGet$id();
    public String realmGet$param_name();
    public String realmGet$param_value();
    public String realmGet$is_show();
    public void realmSet$id(String value);
    public void realmSet$param_name(String value);
    public void realmSet$param_value(String value);
    public void realmSet$is_show(String value);
}
