package com.solbelor.overland_smi.bean;

/**
 * A witness topic (getWitnessTopicList, getPushWitnessTopicList, addWitnessTopic). is_push "1"
 * marks a pushed (event) topic; an empty id marks a typed topic not created yet.
 */
public class TopicBean {
    private String id;
    private String title;
    private String is_push;
    private String icon;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_push() {
        return is_push;
    }

    public boolean isPush() {
        return "1".equals(is_push);
    }

    public String getIcon() {
        return icon;
    }
}
