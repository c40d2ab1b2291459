package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * A product or case attribute group with its options (getProductAttr / getCaseAttr), cached as
 * JSON. type_id_str lists the product types the group applies to. checked is local: on a group
 * it means expanded, on an option picked. is_choice "1" allows several options.
 */
public class ProductTypeAttr {
    private String id;
    private String attr_name;
    private String img_path;
    private String type_id_str;
    private List<Sattr> slist;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public String getType_id_str() {
        return type_id_str;
    }

    public List<Sattr> getSlist() {
        return slist;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static class Sattr {
        private String id;
        private String attr_name;
        private String is_choice;
        private boolean checked;

        public String getId() {
            return id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public String getIs_choice() {
            return is_choice;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
