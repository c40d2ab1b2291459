package com.solbelor.overland_smi.bean;

/**
 * The evidence submitted for a score task (setScoreUser item_list). img_list is a comma-joined
 * list of image keys.
 */
public class ItemIntegralRule {
    private String item_id;
    private String item_name;
    private String content;
    private String video_path;
    private String video_img;
    private String img_list;
    private String level_id;

    public ItemIntegralRule(String item_id, String item_name, String content, String video_path, String video_img, String img_list, String level_id) {
        this.item_id = item_id;
        this.item_name = item_name;
        this.content = content;
        this.video_path = video_path;
        this.video_img = video_img;
        this.img_list = img_list;
        this.level_id = level_id;
    }
}
