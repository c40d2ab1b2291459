/*
 * Groups a customer's profile fields under one group name; each Item carries the field id, label,
 * value and type. Only the value has a setter, so the same Item objects that come from the empty
 * template can take the entered value without being rebuilt.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of customer profile fields (getCustomerItem gives the empty template, customer and
 * record payloads the filled one). customer_item_type "4" is long text.
 */
public class CustomerItem implements Serializable {
    private String customer_item_group_name;
    private List<Item> items;

    public String getCustomer_item_group_name() {
        return customer_item_group_name;
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Item is Serializable as well, so a CustomerItem list with its items can ride inside a
     * Serializable CustomerBean.
     */
    public static class Item implements Serializable {
        private String id;
        private String customer_item_name;
        private String customer_item_value;
        private String customer_item_type;

        public String getId() {
            return id;
        }

        public String getCustomer_item_name() {
            return customer_item_name;
        }

        public String getCustomer_item_value() {
            return customer_item_value;
        }

        public void setCustomer_item_value(String customer_item_value) {
            this.customer_item_value = customer_item_value;
        }

        public String getCustomer_item_type() {
            return customer_item_type;
        }
    }
}
