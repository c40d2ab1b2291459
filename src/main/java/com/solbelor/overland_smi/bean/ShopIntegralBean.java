/*
 * Holds one ranking response as a list of entries, each with its rank, shop name, address and
 * points; there are no setters.
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * Shop points ranking (getShopIntegralRanking).
 */
public class ShopIntegralBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private int ranking;
        private String shop_name;
        private String shop_address;
        /**
         * Points come as a string while ranking is an int, so sums or comparisons need a parse
         * first.
         */
        private String integral;

        public int getRanking() {
            return ranking;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getIntegral() {
            return integral;
        }
    }
}
