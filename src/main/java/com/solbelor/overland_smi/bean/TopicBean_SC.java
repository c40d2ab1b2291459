/*
 * Holds two TopicBean lists, push_list and hot_list. The getters return the stored list
 * references, which are null until the setters are called.
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

public class TopicBean_SC {
    private List<TopicBean> push_list;
    private List<TopicBean> hot_list;

    public List<TopicBean> getPush_list() {
        return push_list;
    }

    public void setPush_list(List<TopicBean> push_list) {
        this.push_list = push_list;
    }

    public List<TopicBean> getHot_list() {
        return hot_list;
    }

    public void setHot_list(List<TopicBean> hot_list) {
        this.hot_list = hot_list;
    }
}
