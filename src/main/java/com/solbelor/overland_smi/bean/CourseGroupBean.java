package com.solbelor.overland_smi.bean;

import java.util.List;

/**
 * A course group (getCourseList with is_group "1"); id 1, 2 and 3 pick the group icons.
 */
public class CourseGroupBean {
    private int id;
    private String type_name;
    private List<CourseBean> slist;

    public int getId() {
        return id;
    }

    public String getType_name() {
        return type_name;
    }

    public List<CourseBean> getSlist() {
        return slist;
    }
}
