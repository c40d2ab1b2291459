package com.solbelor.overland_smi.bean.data;

import java.util.List;

/**
 * Data of getTemplateUpdate: every template changed since the requested updatetime, in one list
 * without paging.
 */
public class TemplateList {
    private List<TemplateBean> template_list;

    public List<TemplateBean> getTemplate_list() {
        return template_list;
    }
}
