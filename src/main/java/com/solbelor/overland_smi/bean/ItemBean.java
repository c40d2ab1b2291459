package com.solbelor.overland_smi.bean;

/**
 * A row of the "mine" menu. itemType 1 is an entry with title, icon and the activity it opens;
 * itemType 2 is a group separator with nothing else.
 */
public class ItemBean {
    private String title;
    private int icon;
    private Class<?> aClass;
    private int itemType;

    public ItemBean(int itemType) {
        this.itemType = itemType;
    }

    public ItemBean(String title, int icon, Class<?> aClass, int itemType) {
        this.title = title;
        this.icon = icon;
        this.aClass = aClass;
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getaClass() {
        return aClass;
    }

    public int getItemType() {
        return itemType;
    }
}
