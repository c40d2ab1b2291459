package com.solbelor.overland_smi.bean;

/**
 * A brand article type from getCmsTypeList; id is the type_id that getCmsList takes.
 */
public class CmsTypeBean {
    private String id;
    private String type_name;

    public String getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }
}
