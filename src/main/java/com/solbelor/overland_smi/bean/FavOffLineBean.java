package com.solbelor.overland_smi.bean;

/**
 * One queued favourite action for productFavOffLine / caseFavOffLine: product_id or case_id,
 * the token it was made with, and state "1" favourite / "2" unfavourite. The id left null is
 * omitted from the JSON.
 */
public class FavOffLineBean {
    private String product_id;
    private String case_id;
    private String token;
    private String state;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setState(String state) {
        this.state = state;
    }
}
