package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * getMemberList result: level nodes and staff in one list (MemberBean.types tells them apart).
 */
public class MemberList {
    private List<MemberBean> list;

    public List<MemberBean> getList() {
        return list;
    }
}
