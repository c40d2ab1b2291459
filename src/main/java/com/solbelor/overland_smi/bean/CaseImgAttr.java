/*
 * Holds one attribute group of a case image: id, name and the option list slist. It also holds the
 * chosen option's value and id, and all of these have setters. ImgSlist is one option, and its
 * toString returns its name.
 */
package com.solbelor.overland_smi.bean;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A per-image attribute group of a case (getCaseImgAttr). attr_value and silist_id hold the
 * option picked locally for one image; the server never sends them.
 */
public class CaseImgAttr {
    private String id;
    private String attr_name;
    /**
     * The options offered for this attribute.
     */
    private List<ImgSlist> slist;
    private String attr_value;
    private String silist_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public List<ImgSlist> getSlist() {
        return slist;
    }

    public void setSlist(List<ImgSlist> slist) {
        this.slist = slist;
    }

    public String getAttr_value() {
        return attr_value;
    }

    /**
     * Written together with setSilist_id when an option is chosen.
     */
    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public String getSilist_id() {
        return silist_id;
    }

    public void setSilist_id(String silist_id) {
        this.silist_id = silist_id;
    }

    /**
     * One option: an id plus the name shown in the picker.
     */
    public static class ImgSlist {
        private String id;
        private String attr_name;

        public String getId() {
            return id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        /**
         * The picker shows attr_name.
         */
        @NonNull
        @Override
        public String toString() {
            return attr_name;
        }
    }
}
