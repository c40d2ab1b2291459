/*
 * Each material carries fields for every kind, and type says which kind it is, so a reader picks
 * the field by type, for example video_path for "1" and img_list for "7".
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An event material (getEventSupplies). type: "1" video, "5" download link, "6" single image,
 * "7" image list. Passed whole to the download screen as a Serializable extra.
 */
public class MarketSupplies implements Serializable {
    private String id;
    private String title;
    private String img;
    private String type;
    private String video_path;
    private String download_img;
    private String download_link;
    private List<Image> img_list;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getDownload_img() {
        return download_img;
    }

    public String getDownload_link() {
        return download_link;
    }

    public List<Image> getImg_list() {
        return img_list;
    }

    /**
     * Image wraps each picture key; it is Serializable so the whole MarketSupplies stays
     * serializable when passed on.
     */
    public static class Image implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
