/*
 * Roots a four-level tree: a template holds layers, each layer holds attributes and products
 * without attribute, attributes hold products, and products hold price lines; only this root has a
 * primary key. Besides the tree it keeps a name, an updatetime string, an is_show string and two
 * preview strings, with plain getters for all but is_show.
 */
package com.solbelor.overland_smi.bean.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.com_solbelor_overland_smi_bean_data_TemplateBeanRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * A show-room template kept offline in Realm, synced by DownService from getTemplateUpdate. id is
 * the primary key, so a later update with the same id replaces the stored template.
 */
public class TemplateBean extends RealmObject implements com_solbelor_overland_smi_bean_data_TemplateBeanRealmProxyInterface {
    /**
     * An unset id is Java's default 0; realmSet$id is usable only on an unmanaged copy, since
     * Realm refuses to change the key of a stored template.
     */
    @PrimaryKey
    private int id;
    private String template_name;
    /**
     * Kept as text rather than a date, so comparing two values as strings orders them by
     * characters, e.g. "9" after "10".
     */
    private String updatetime;
    /**
     * is_show has no plain getter; read it with realmGet$is_show.
     */
    private String is_show;
    private RealmList<TemplateLayerBean> template_layer_list;
    private String nav_preview;
    private String back_preview;

    public int getId() {
        return id;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public RealmList<TemplateLayerBean> getTemplate_layer_list() {
        return template_layer_list;
    }

    public String getNav_preview() {
        return nav_preview;
    }

    public String getBack_preview() {
        return back_preview;
    }

    public int realmGet$id() {
        return id;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public String realmGet$template_name() {
        return template_name;
    }

    public void realmSet$template_name(String value) {
        this.template_name = value;
    }

    public String realmGet$updatetime() {
        return updatetime;
    }

    public void realmSet$updatetime(String value) {
        this.updatetime = value;
    }

    public String realmGet$is_show() {
        return is_show;
    }

    public void realmSet$is_show(String value) {
        this.is_show = value;
    }

    public RealmList<TemplateLayerBean> realmGet$template_layer_list() {
        return template_layer_list;
    }

    public void realmSet$template_layer_list(RealmList<TemplateLayerBean> value) {
        this.template_layer_list = value;
    }

    public String realmGet$nav_preview() {
        return nav_preview;
    }

    public void realmSet$nav_preview(String value) {
        this.nav_preview = value;
    }

    public String realmGet$back_preview() {
        return back_preview;
    }

    public void realmSet$back_preview(String value) {
        this.back_preview = value;
    }
}
