/*
 * Groups three lists that share one item shape, DataBean, for products, cases and witness posts.
 * There are no setters or constructor, so the fields are filled only by reflection and stay null
 * otherwise.
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * The newest products, cases and witness posts (home page and the large widget).
 */
public class PCWListBean {
    private List<DataBean> product_list;
    private List<DataBean> case_list;
    private List<DataBean> witness_list;

    public List<DataBean> getProduct_list() {
        return product_list;
    }

    public List<DataBean> getCase_list() {
        return case_list;
    }

    public List<DataBean> getWitness_list() {
        return witness_list;
    }

    public static class DataBean {
        /**
         * id is an int here, while most ids elsewhere in these beans are strings.
         */
        private int id;
        private String title;
        private String content;
        private String preview;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPreview() {
            return preview;
        }
    }
}
