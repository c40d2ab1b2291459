/*
 * Declares Realm accessors for a template, the top of the template tree. A template has an int id,
 * a name, an update time, a show flag, two preview strings and its ordered list of layers.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.TemplateLayerBean;

public interface com_solbelor_overland_smi_bean_data_TemplateBeanRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$template_name();
    public String realmGet$updatetime();
    /**
     * is_show is stored as a String rather than a boolean, so callers test its text value.
     */
    public String realmGet$is_show();
    public RealmList<TemplateLayerBean> realmGet$template_layer_list();
    public String realmGet$nav_preview();
    public String realmGet$back_preview();
    public void realmSet$id(int value);
    public void realmSet$template_name(String value);
    public void realmSet$updatetime(String value);
    public void realmSet$is_show(String value);
    /**
     * Each layer in this list holds its own products and attributes, as the layer accessor
     * interface declares.
     */
    public void realmSet$template_layer_list(RealmList<TemplateLayerBean> value);
    public void realmSet$nav_preview(String value);
    public void realmSet$back_preview(String value);
}
