package com.solbelor.overland_smi.enums;

/**
 * SPUtils keys (used by name()) for the offline sync markers and flags, cached lists and settings.
 */
public enum DownTag {
    // 产品
    PRODUCT_UP_DATE,
    PRODUCT_UP_TYPE,
    PRODUCT_IS,
    PRODUCT_IMG_UP_DATE,
    PRODUCT_IMG_TYPE,
    PRODUCT_IMG_IS,
    PRODUCT_ATTR,
    PRODUCT_TYPE,
    PRODUCT_FAV,
    // 案例
    CASE_UP_DATE,
    CASE_UP_TYPE,
    CASE_IS,
    CASE_IMG_UP_DATE,
    CASE_IMG_TYPE,
    CASE_IMG_IS,
    CASE_ATTR,
    CASE_FAV,
    // 样板间
    TEMPLATE_UP_DATE,
    TEMPLATE_IMG_UP_DATE,
    TEMPLATE_IMG_TYPE,
    TEMPLATE_IMG_IS,
    TEMPLATE_COLLOCATE_RECORD,
    // 其他
    WITNESS_LIST,
    SHARE_TXT,
    RECORD_NAME,
    RECORD_PATH,
    AUTOMATE,
    VERSION_CODE
}
