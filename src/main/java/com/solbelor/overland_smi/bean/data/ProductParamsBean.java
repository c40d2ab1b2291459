/*
 * Stores a parameter as four strings; param_name and param_value have plain setters so a parameter
 * can be built in memory, while id and is_show are set only through realmSet$.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_ProductParamsBeanRealmProxyInterface;

/**
 * A name/value parameter of a product (ProductBean.params); only is_show "1" ones are listed.
 * ProductDetailActivity also builds unmanaged ones from the attributes. Realm model without a
 * primary key.
 */
public class ProductParamsBean extends RealmObject implements com_solbelor_overland_smi_bean_data_ProductParamsBeanRealmProxyInterface {
    private String id;
    private String param_name;
    private String param_value;
    /**
     * A parameter built with only the two plain setters keeps is_show null;
     * "1".equals(getIs_show()) then yields false without throwing, while getIs_show().equals("1")
     * would throw.
     */
    private String is_show;

    public String getParam_name() {
        return param_name;
    }

    /**
     * These setters write the fields of an unmanaged object; a managed parameter's stored values
     * change only inside a Realm write transaction.
     */
    public void setParam_name(String param_name) {
        this.param_name = param_name;
    }

    public String getParam_value() {
        return param_value;
    }

    public void setParam_value(String param_value) {
        this.param_value = param_value;
    }

    public String getIs_show() {
        return is_show;
    }

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String value) {
        this.id = value;
    }

    public String realmGet$param_name() {
        return param_name;
    }

    public void realmSet$param_name(String value) {
        this.param_name = value;
    }

    public String realmGet$param_value() {
        return param_value;
    }

    public void realmSet$param_value(String value) {
        this.param_value = value;
    }

    public String realmGet$is_show() {
        return is_show;
    }

    public void realmSet$is_show(String value) {
        this.is_show = value;
    }
}
