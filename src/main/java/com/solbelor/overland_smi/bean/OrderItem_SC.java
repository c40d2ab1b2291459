/*
 * Wraps a single list of OrderItem entries, which may be null if never set.
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * 订单详情商品
 */
public class OrderItem_SC {

    private List<OrderItem> type_item_list;

    public List<OrderItem> getType_item_list() {
        return type_item_list;
    }

    public void setType_item_list(List<OrderItem> type_item_list) {
        this.type_item_list = type_item_list;
    }
}
