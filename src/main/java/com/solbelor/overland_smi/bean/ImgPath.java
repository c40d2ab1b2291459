package com.solbelor.overland_smi.bean;

/**
 * An image key, as in getProductOtherImg and task evidence images.
 */
public class ImgPath {
    private String img_path;

    public String getImg_path() {
        return img_path;
    }
}
