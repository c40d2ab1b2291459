/*
 * Declares Realm accessors for a template layer, the level between a template and its products.
 * Products reach a layer in two ways. Some sit directly in template_product_no_attr_list. Others
 * are grouped under attributes in template_attr_list, and each attribute holds its own product
 * list.
 */
package io.realm;

import com.solbelor.overland_smi.bean.data.TemplateAttrBean;
import com.solbelor.overland_smi.bean.data.TemplateProductBean;

public interface com_solbelor_overland_smi_bean_data_TemplateLayerBeanRealmProxyInterface {
    public int realmGet$id();
    public String realmGet$template_id();
    public String realmGet$template_layer_name();
    public String realmGet$state();
    public String realmGet$is_top();
    public RealmList<TemplateProductBean> realmGet$template_product_no_attr_list();
    public RealmList<TemplateAttrBean> realmGet$template_attr_list();
    /**
     * sort is an int, while state and is_top are Strings, so layers can be ordered by comparing
     * numbers.
     */
    public int realmGet$sort();
    public void realmSet$id(int value);
    public void realmSet$template_id(String value);
    public void realmSet$template_layer_name(String value);
    public void realmSet$state(String value);
    public void realmSet$is_top(String value);
    public void realmSet$template_product_no_attr_list(RealmList<TemplateProductBean> value);
    public void realmSet$template_attr_list(RealmList<TemplateAttrBean> value);
    public void realmSet$sort(int value);
}
