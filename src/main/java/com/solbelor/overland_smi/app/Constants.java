/*
 * Gathers app-wide static values: intent extra keys, request codes, platform app identifiers,
 * storage paths and permission lists. The path fields are computed once, when the class is first
 * loaded, from Environment and from the context returned by Utils.getContext(). That context must
 * therefore be set before any field here is first read.
 */
package com.solbelor.overland_smi.app;

import android.Manifest;
import android.os.Environment;

import com.solbelor.overland_smi.util.Utils;

import java.io.File;

public class Constants {
    //跳转传参
    public static final String RECORD_ID = "record_d";
    public static final String CASE_ID = "case_id";
    public static final String TYPE = "type";
    public static final String CUSTOMER_DATA = "customer_data";
    public static final String BGM = "bgm";
    public static final String CUSTOMER = "customer";
    public static final String IS_NEW_CUSTOMER = "is_new_customer";
    public static final String COURES_ID = "coures_id";
    public static final String VERIFY_ID = "verify_id";

    public static final String ARG_CODE = "arg_code";
    public static final String ARG_PHONENUM = "arg_phonenum";

    //code
    public static final int CODE_SEARCH = 0x1014;
    public static final int REQUEST_CODE = 0x1010;
    public static final int SHOOTING_VIDEO_REQUEST_CODE = 0x1033;//拍摄视频
    public static final int SHOW_LOCAL_VIDEO_REQUEST_CODE = 0x1034;//选择本地视频
    public static final int CUT_VIDEO_REQUEST_CODE = 0x1035;//剪切视频
    public static final int IMAGE_CHOOSER_REQUEST_CODE = 0x1036;//IM选择头像相机

    public static final String BRAND_ID = "9";
    public static final String WECHAT_APPIDS = "YOUR_WECHAT_APP_ID";
    public static final String WX_APPID = "YOUR_WX_APP_ID";//上线的appid
    public static final String WX_AGENTID = "YOUR_WX_AGENT_ID";//企业agentid
    public static final String WX_PROGRAMID = "YOUR_WX_MINI_PROGRAM_ID";//微信小程序ID
    public static final String WX_SCHEMA = "YOUR_WX_SCHEMA";//uniapp打开的schema

    /**
     * Each directory path ends in "/", so a file name or subfolder can be appended directly. For
     * example, IMAGE_PATH_D is this root plus "cache/".
     */
    public static final String SDCARD_ROOT_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/overland_smi/";

    /**
     * App-specific pictures directory taken from the context, read only once at class load and
     * stored with a trailing separator.
     */
    public static final String SDCARD_HIDE_PATH = Utils.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;//hide file



    /**
     * Not final, so code may point it elsewhere. It is built from SDCARD_ROOT_PATH only at load
     * time, so it keeps whatever value was last assigned to it.
     */
    public static String IMAGE_PATH_D = SDCARD_ROOT_PATH + "cache/";

    public static String SDCARD_RECORD = SDCARD_ROOT_PATH + "record/";
    /**
     * Sits directly under external storage, not under SDCARD_ROOT_PATH like the cache and record
     * folders.
     */
    public static final String SDCARD_VIDEO = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/video/";

    /**
     * Extra keys for customer fields. CUSTOMER_ID, CUSTOMER and CUSTOMER_DATA are different keys,
     * so both sides must agree on which one carries a value.
     */
    public static final String SELECT_NUMBER = "select_number";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CUSTOMER_NUM = "customer_num";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_TAL = "customer_tal";
    public static final String CUSTOMER_ADDR = "customer_addr";
    public static final String CUSTOMER_TIME = "customer_time";
    public static final String CUSTOMER_RECORD = "customer_record";

    /**
     * 权限检查
     */
    public static final String[] needPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CALL_PHONE,
    };

    /**
     * 读写检查
     */
    public static final String[] readPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

}
