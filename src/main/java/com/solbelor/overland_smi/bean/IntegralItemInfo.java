/*
 * Read-only evidence of a finished score task: free text, an optional video with its cover image,
 * and the images, each key wrapped in an ImgPath.
 */
package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * The evidence stored for a completed score task (getScoreLevelUserInfo).
 */
public class IntegralItemInfo {
    private String content;
    private String video_path;
    private String video_img;
    private List<ImgPath> img_list;

    public String getContent() {
        return content;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getVideo_img() {
        return video_img;
    }

    public List<ImgPath> getImg_list() {
        return img_list;
    }
}
