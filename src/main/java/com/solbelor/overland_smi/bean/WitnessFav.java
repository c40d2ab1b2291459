package com.solbelor.overland_smi.bean;

public class WitnessFav extends BaseRespone {
    /**
     * Adds the string flag is_fav ("1" now a favourite) to the fields inherited from BaseRespone.
     */
    private String is_fav;

    public String getIs_fav() {
        return is_fav;
    }
}
