/*
 * Builds the absolute addresses that the manager classes use for API requests and images.
 * createRequestURL joins ApiServer.RELEASE_HOST, a path segment (V2 by default, or one the caller
 * passes) and the module path. createImgURL puts IMG_HOST in front of a relative image path and
 * adds an optional suffix such as IMG_T or IMG_F.
 */
package com.solbelor.overland_smi.manager;

import com.solbelor.overland_smi.app.ApiServer;
import com.solbelor.overland_smi.util.StringUtils;

import java.io.File;

public class ApiManager {
    // 图片域名
    public static String IMG_HOST = "https://img-host.example/";
    public static final String IMG_T = File.separator + "t";
    public static final String IMG_F = File.separator + "fit";

    public static String createRequestURL(String moduleName) {
        String url = ApiServer.RELEASE_HOST;
        url += ApiServer.V2;
        url += moduleName;
        return url;
    }

    public static String createRequestURL(String moduleName, String tpe) {
        String url = ApiServer.RELEASE_HOST;
        url += tpe;
        url += moduleName;
        return url;
    }

    public static String createImgURL(String moduleName) {
        return createImgURL(moduleName, "");
    }

    public static String createImgURL(String moduleName, String imgType) {
        if (moduleName != null) {
            // Values containing "http" or "storage" pass through unchanged. For "a/b.jpg" with
            // IMG_T the result is IMG_HOST + "a/b.jpg" + separator + "t". A null path returns
            // null.
            if (!moduleName.contains("http") && !moduleName.contains("storage")) {
                return new StringBuilder().append(IMG_HOST).append(StringUtils.null2Length0(moduleName)).append(imgType).toString();
            }else {
                return  moduleName;
            }
        }
        return null;
    }
}
