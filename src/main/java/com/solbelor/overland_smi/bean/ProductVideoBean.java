package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * The videos of a product type (getProductVideoByTypeID): a main video with its cover, and the
 * video strip.
 */
public class ProductVideoBean {
    private String main_video_path;
    private String main_cover_img_path;
    private List<Video> video_list;

    public String getMain_video_path() {
        return main_video_path;
    }

    public String getMain_cover_img_path() {
        return main_cover_img_path;
    }

    public List<Video> getVideo_list() {
        return video_list;
    }

    public static class Video {
        private String cover_img_path;
        private String video_path;

        public String getCover_img_path() {
            return cover_img_path;
        }

        public String getVideo_path() {
            return video_path;
        }
    }
}
