/*
 * Serializable set of share image links: grand order images in a normal and a 3x variant, one
 * event share image, and a list of report images. Each ReportImg pairs its two image variants with
 * a min and max value and an rgb string. This class only stores them; it never picks an entry by
 * value or checks the ranges.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;
import java.util.List;

public class MarketShareImg implements Serializable {
    private String grand_order_img;
    /**
     * Second variant of the grand order image, kept alongside the normal one.
     */
    private String grand_order_img_3x;
    private String event_share_img;
    private List<ReportImg> war_report_list;

    public String getGrand_order_img() {
        return grand_order_img;
    }

    public void setGrand_order_img(String grand_order_img) {
        this.grand_order_img = grand_order_img;
    }

    public String getGrand_order_img_3x() {
        return grand_order_img_3x;
    }

    public void setGrand_order_img_3x(String grand_order_img_3x) {
        this.grand_order_img_3x = grand_order_img_3x;
    }

    public List<ReportImg> getWar_report_list() {
        return war_report_list;
    }

    /**
     * Stores the given list reference as is; the list may be null.
     */
    public void setWar_report_list(List<ReportImg> war_report_list) {
        this.war_report_list = war_report_list;
    }

    public String getEvent_share_img() {
        return event_share_img;
    }

    public void setEvent_share_img(String event_share_img) {
        this.event_share_img = event_share_img;
    }

    /**
     * One report image entry whose min_value and max_value bound a numeric range. Nothing here
     * requires min_value to be at most max_value.
     */
    public static class ReportImg implements Serializable{
        private String war_report_img;
        private String war_report_img_3x;
        private double max_value;
        private double min_value;
        /**
         * Colour kept as raw text; it is not parsed here.
         */
        private String rgb;

        public String getWar_report_img() {
            return war_report_img;
        }

        public void setWar_report_img(String war_report_img) {
            this.war_report_img = war_report_img;
        }

        public String getWar_report_img_3x() {
            return war_report_img_3x;
        }

        public void setWar_report_img_3x(String war_report_img_3x) {
            this.war_report_img_3x = war_report_img_3x;
        }

        public double getMax_value() {
            return max_value;
        }

        public void setMax_value(double max_value) {
            this.max_value = max_value;
        }

        public double getMin_value() {
            return min_value;
        }

        public void setMin_value(double min_value) {
            this.min_value = min_value;
        }

        public String getRgb() {
            return rgb;
        }

        public void setRgb(String rgb) {
            this.rgb = rgb;
        }
    }
}
