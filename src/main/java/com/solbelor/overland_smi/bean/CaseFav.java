/*
 * Serializable summary of a case: id, name, star count, preview and two string flags.
 * CustomerRecordBean holds a list of these.
 */
package com.solbelor.overland_smi.bean;

import java.io.Serializable;

public class CaseFav implements Serializable {
    private int id;
    private String case_name;
    private int star;
    private String preview;
    /**
     * The VR and CAD flags are strings, not booleans; this class never reads or checks their
     * values.
     */
    private String isVR;
    private String isCAD;

    public CaseFav() {
    }

    /**
     * Sets every field at once; the no-argument constructor leaves ints at 0 and strings null for
     * setters to fill.
     */
    public CaseFav(int id, String case_name, int star, String preview, String isVR, String isCAD) {
        this.id = id;
        this.case_name = case_name;
        this.star = star;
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

    public String getCase_name() {
        return case_name;
    }

    public void setCase_name(String case_name) {
        this.case_name = case_name;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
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
}
