package com.solbelor.overland_smi.bean;

/**
 * A tile of an order image-list item: type 1 is the add placeholder, type 2 an uploaded image
 * with its path.
 */
public class ImageList {
    private int type;
    private String path;

    public ImageList(int type) {
        this.type = type;
    }

    public ImageList(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
