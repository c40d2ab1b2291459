/*
 * Realm accessor pairs for CaseParamBean: a string id plus a parameter name and value, both
 * strings.
 */
package io.realm;

public interface com_solbelor_overland_smi_bean_data_CaseParamBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$param_name();
    public void realmSet$param_name(String value);
    public String realmGet$param_value();
    public void realmSet$param_value(String value);
}
