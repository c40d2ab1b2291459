/*
 * Serializable holder for one product entry: an int id, name, preview and model number, plus VR
 * and CAD flags kept as strings. The six-argument constructor fills every field except is_fav,
 * which only setIs_fav assigns. All other members are plain getters and setters.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

public class ProductFav implements Serializable {

    /**
     * id : 128
     * product_name : CN-土耳其
     */

    private int id;
    private String product_name;
    private String preview;


    /**
     * model_number : J0056
     * isVR : 1
     * isCAD : 0
     */

    private String model_number;
    /**
     * The flags are strings rather than booleans, so callers must compare them as text.
     */
    private String isVR;
    private String isCAD;
    /**
     * is_fav stays null after either constructor until setIs_fav is called.
     */
    private String is_fav;

    public ProductFav() {
    }

    /**
     * The parameter order is not the field order: model_number comes before preview here, so
     * callers must pass arguments in this order.
     */
    public ProductFav(int id, String product_name, String model_number, String preview, String isVR, String isCAD) {
        this.id = id;
        this.product_name = product_name;
        this.model_number = model_number;
        this.preview = preview;
        this.isVR = isVR;
        this.isCAD = isCAD;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getIsVR() {
        return isVR;
    }

    public void setIsVR(String isVR) {
        this.isVR = isVR;
    }

    public String getIsCAD() {
        return isCAD;
    }

    public void setIsCAD(String isCAD) {
        this.isCAD = isCAD;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }
}
