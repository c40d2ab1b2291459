package com.solbelor.overland_smi.bean;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One field of an order form (getOrderItemV3). type: 1 text, 2 image, 4 long text, 5 yes/no,
 * 6 single choice, 7 multiple choice, 8 image list, 9 number. is_preposition "1" marks a field
 * shown only when the choice of its parent pa_item_id names it; control is that local switch.
 * imageList holds the tiles of a type 8 field while it is edited.
 */
public class OrderItem {
    private String item_id;
    private String item_name;
    private String item_value;
    private int type;
    private String is_edit;
    private String is_preposition;
    private String pa_item_id;
    private String preview_content;
    private String preview_url;
    private List<Item> sub_list;
    private boolean control;
    private List<ImageList> imageList;

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_value() {
        return item_value;
    }

    public void setItem_value(String item_value) {
        this.item_value = item_value;
    }

    public int getType() {
        return type;
    }

    public String getIs_edit() {
        return is_edit;
    }

    public String getIs_preposition() {
        return is_preposition;
    }

    public String getPa_item_id() {
        return pa_item_id;
    }

    public String getPreview_content() {
        return preview_content;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public List<Item> getSub_list() {
        return sub_list;
    }

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    public List<ImageList> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageList> imageList) {
        this.imageList = imageList;
    }

    /**
     * A choice of a type 5/6/7 field. preposition_order_item_id names the dependent field this
     * choice shows; select is the local mark of the multiple-choice list.
     */
    public static class Item {
        private String sub_name;
        private String preposition_order_item_id;
        private boolean select;

        public Item() {
        }

        public Item(String sub_name) {
            this.sub_name = sub_name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public String getPreposition_order_item_id() {
            return preposition_order_item_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * The picker shows sub_name.
         */
        @NonNull
        @Override
        public String toString() {
            return sub_name;
        }
    }
}
