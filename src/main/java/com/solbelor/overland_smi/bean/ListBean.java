package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a backend list: the items and the number of pages for the requested limit.
 */
public class ListBean<T> implements Serializable {
    private List<T> list;
    private int pages;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPages() {
        return pages;
    }
}
