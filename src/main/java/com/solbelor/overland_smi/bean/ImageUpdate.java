package com.solbelor.overland_smi.bean;

/**
 * An image to download during sync (get*ImgUpdate). type picks the size suffix; otime (products,
 * cases) or updatetime (templates) is the marker for the next request.
 */
public class ImageUpdate {
    private String path;
    private String type;
    private String otime;
    private String updatetime;

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public String getOtime() {
        return otime;
    }

    public String getUpdatetime() {
        return updatetime;
    }
}
