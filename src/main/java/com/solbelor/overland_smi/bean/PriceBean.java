/*
 * Holds two whole-number values, price and war_report_price. Both are ints, so fractional values
 * cannot be stored.
 */
package com.solbelor.overland_smi.bean;

/**
 *弯道系数   战报系数
 */
public class PriceBean {
    private int price;
    private int war_report_price;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getWar_report_price() {
        return war_report_price;
    }

    public void setWar_report_price(int war_report_price) {
        this.war_report_price = war_report_price;
    }
}
