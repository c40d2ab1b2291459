/*
 * Plain holder for one group's figures, with a group name and a parent group name. There are two
 * sets of four doubles: a money target with its obtained amount, percentage and defect, and a pick
 * target with the same three companions. Each getter returns only what was set; nothing here
 * computes the percentages or defects from the targets, so they can disagree if the source sends
 * inconsistent numbers.
 */
package com.solbelor.overland_smi.bean;

public class MarketData {
    private String group_name;
    private String pgroup_name;
    /**
     * Money target set: target, obtained amount, obtained percentage and defect, each stored as
     * given.
     */
    private double event_taget_money;
    private double get_event_taget_money;
    private double get_event_taget_money_percent;
    private double defect_event_taget_money;
    /**
     * Pick target set, with the same layout as the money set above.
     */
    private double pick_target;
    private double get_pick_target;
    private double get_pick_target_percent;
    private double defect_pick;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getPgroup_name() {
        return pgroup_name;
    }

    public void setPgroup_name(String pgroup_name) {
        this.pgroup_name = pgroup_name;
    }

    public double getEvent_taget_money() {
        return event_taget_money;
    }

    public void setEvent_taget_money(double event_taget_money) {
        this.event_taget_money = event_taget_money;
    }

    /**
     * The getter name starts with Get_ because the field itself begins with get_.
     */
    public double getGet_event_taget_money() {
        return get_event_taget_money;
    }

    public void setGet_event_taget_money(double get_event_taget_money) {
        this.get_event_taget_money = get_event_taget_money;
    }

    public double getDefect_event_taget_money() {
        return defect_event_taget_money;
    }

    public void setDefect_event_taget_money(double defect_event_taget_money) {
        this.defect_event_taget_money = defect_event_taget_money;
    }

    public double getGet_event_taget_money_percent() {
        return get_event_taget_money_percent;
    }

    public void setGet_event_taget_money_percent(double get_event_taget_money_percent) {
        this.get_event_taget_money_percent = get_event_taget_money_percent;
    }

    public double getPick_target() {
        return pick_target;
    }

    public void setPick_target(double pick_target) {
        this.pick_target = pick_target;
    }

    public double getGet_pick_target() {
        return get_pick_target;
    }

    public void setGet_pick_target(double get_pick_target) {
        this.get_pick_target = get_pick_target;
    }

    public double getDefect_pick() {
        return defect_pick;
    }

    public void setDefect_pick(double defect_pick) {
        this.defect_pick = defect_pick;
    }

    public double getGet_pick_target_percent() {
        return get_pick_target_percent;
    }

    public void setGet_pick_target_percent(double get_pick_target_percent) {
        this.get_pick_target_percent = get_pick_target_percent;
    }
}
