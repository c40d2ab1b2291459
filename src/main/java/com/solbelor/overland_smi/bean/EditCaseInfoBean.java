/*
 * Mirrors a saved case for editing: its name, text and VR and CAD links, the city as code plus
 * name, the picked attribute groups (CaseAttr holding the chosen CaseSAttr ids) and one ImgAttr
 * per case image. Each nested class exposes getters only, so nothing here can be changed after the
 * object is built.
 */
package com.solbelor.overland_smi.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A case as stored by addCase/editCase, read back for editing (editCaseInfo).
 */
public class EditCaseInfoBean {
    private String case_name;
    private String content;
    private String VR_url;
    private String CAD_url;
    /**
     * city_code and city_name come as a pair describing the same city.
     */
    private String city_code;
    private String city_name;
    /**
     * Each CaseAttr names a group id and the ids of the sub-attributes chosen in it; only ids are
     * kept here, not their names.
     */
    private List<CaseAttr> attrs;
    private List<ImgAttr> img_attr;

    public String getCase_name() {
        return case_name;
    }

    public String getContent() {
        return content;
    }

    public String getVR_url() {
        return VR_url;
    }

    public String getCAD_url() {
        return CAD_url;
    }

    public String getCity_code() {
        return city_code;
    }

    public String getCity_name() {
        return city_name;
    }

    public List<CaseAttr> getAttrs() {
        return attrs;
    }

    public List<ImgAttr> getImg_attr() {
        return img_attr;
    }

    /**
     * A case attribute group with the sub-attributes picked in it.
     */
    public static class CaseAttr {
        private String id;
        private List<CaseSAttr> sattr_data;

        public String getId() {
            return id;
        }

        public List<CaseSAttr> getSattr_data() {
            return sattr_data;
        }
    }

    public static class CaseSAttr {
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * One case image with its products (ids and model numbers comma-joined) and image attributes.
     */
    public static class ImgAttr {
        private String img_path;
        /**
         * product_list and product_model_number_list are comma-joined strings, for example "12,15"
         * for two products, while product_info_list holds the products as AddProduct objects.
         */
        private String product_list;
        private String product_model_number_list;
        /**
         * Declared as ArrayList rather than List, so callers receive the concrete type.
         */
        private ArrayList<AddProduct> product_info_list;
        private List<AttrInfo> attr_info_list;

        public String getImg_path() {
            return img_path;
        }

        public String getProduct_list() {
            return product_list;
        }

        public String getProduct_model_number_list() {
            return product_model_number_list;
        }

        public ArrayList<AddProduct> getProduct_info_list() {
            return product_info_list;
        }

        public List<AttrInfo> getAttr_info_list() {
            return attr_info_list;
        }
    }

    /**
     * A picked image attribute option: id is the option, pa_id its group (CaseImgAttr id).
     */
    public static class AttrInfo {
        private String id;
        /**
         * pa_id links an option back to its group, so the options of one group can be gathered by
         * equal pa_id.
         */
        private String pa_id;
        private String attr_name;

        public String getId() {
            return id;
        }

        public String getPa_id() {
            return pa_id;
        }

        public String getAttr_name() {
            return attr_name;
        }
    }
}
