/*
 * Extends BaseRespone with a single is_giveup string flag exposed through a getter and setter.
 */
package com.solbelor.overland_smi.bean;

public class WitnessGiveUp extends BaseRespone {
    private String is_giveup;


    public String getIs_giveup() {
        return is_giveup;
    }

    public void setIs_giveup(String is_giveup) {
        this.is_giveup = is_giveup;
    }
}
