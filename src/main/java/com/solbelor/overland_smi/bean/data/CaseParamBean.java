/*
 * Stores one parameter as a name string and a value string; plain getters and setters sit beside
 * realm accessor pairs that read and write the same fields.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_CaseParamBeanRealmProxyInterface;

/**
 * A name/value parameter of a case (CaseBean.params). CaseDetailActivity also builds unmanaged ones
 * from the case attributes. Realm model without a primary key.
 */
public class CaseParamBean extends RealmObject implements com_solbelor_overland_smi_bean_data_CaseParamBeanRealmProxyInterface {
    /**
     * id has only realm accessors, so params filled through the plain setters leave it null.
     */
    private String id;
    private String param_name;
    private String param_value;

    public String getParam_name() {
        return param_name;
    }

    /**
     * On a managed param this write needs an open write transaction; on an unmanaged one it only
     * sets the field.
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
}
