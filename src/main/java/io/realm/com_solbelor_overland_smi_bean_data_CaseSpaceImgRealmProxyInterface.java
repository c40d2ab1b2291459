/*
 * Realm accessor pairs for CaseSpaceImg's string id and image path only.
 */
package io.realm;

public interface com_solbelor_overland_smi_bean_data_CaseSpaceImgRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$img_path();
    public void realmSet$img_path(String value);
}
