package com.solbelor.overland_smi.bean;

/**
 * A city from getCityCode. code becomes the case city_code; click is the local selection mark.
 */
public class CityBean extends BasePinynBean {
    private String name;
    private String code;
    private boolean click;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
