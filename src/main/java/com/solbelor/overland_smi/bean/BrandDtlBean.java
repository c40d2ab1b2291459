/*
 * Read-only holder of one brand article's fields. Every field is a String except img_arr, a list
 * of Image objects. Image also implements Serializable, so the whole object can travel as a single
 * intent extra.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A brand (CMS) article from getCmsList. It is passed whole to BrandContentActivity as a
 * Serializable extra. cms_type: "2" image, "3" video, "4"/"5"/"6" web, "7" image gallery.
 */
public class BrandDtlBean implements Serializable {
    private String id;
    private String title;
    private String create_time;
    private String cover_img_path;
    private String type_name;
    private String cms_type;
    private String img_path;
    private String video_path;
    private String out_url;
    /**
     * Gallery images; each holds only an image path.
     */
    private List<Image> img_arr;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCover_img_path() {
        return cover_img_path;
    }

    public String getType_name() {
        return type_name;
    }

    public String getCms_type() {
        return cms_type;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getOut_url() {
        return out_url;
    }

    public List<Image> getImg_arr() {
        return img_arr;
    }

    /**
     * Static and Serializable, so the img_arr entries serialize along with the outer object.
     */
    public static class Image implements Serializable {
        private String img_path;

        public String getImg_path() {
            return img_path;
        }
    }
}
