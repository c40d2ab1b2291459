/*
 * Serializable level entry with an id, a name and a plevel_id, which points to another level's id.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

public class LevelList implements Serializable {
    private int level_id;
    private String level_name;
    private int plevel_id;

    public LevelList() {
    }

    /**
     * Name-only constructor; both ids stay 0.
     */
    public LevelList(String level_name) {
        this.level_name = level_name;
    }

    public LevelList(int level_id, String level_name, int plevel_id) {
        this.level_id = level_id;
        this.level_name = level_name;
        this.plevel_id = plevel_id;
    }

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public int getPlevel_id() {
        return plevel_id;
    }

    public void setPlevel_id(int plevel_id) {
        this.plevel_id = plevel_id;
    }

    /**
     * Returns only the name, so any text display of the object shows the name, or null if the name
     * was never set.
     */
    @Override
    public String toString() {
        return level_name;
    }
}
