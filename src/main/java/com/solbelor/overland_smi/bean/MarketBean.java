/*
 * Read-only description of one marketing event: name, image, start and end times, type and
 * order_type_id. status is a string, so it is compared with "1" rather than with a number. Being
 * Serializable, the event can go into an Intent extra.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

/**
 * A marketing event; status "1" means it is running.
 */
public class MarketBean implements Serializable {
    private String id;
    private String event_name;
    private String event_img;
    private String start_time;
    private String end_time;
    private String status;
    private String type;
    private String order_type_id;

    public String getId() {
        return id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public String getEvent_img() {
        return event_img;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getOrder_type_id() {
        return order_type_id;
    }
}
