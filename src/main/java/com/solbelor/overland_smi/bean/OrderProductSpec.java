package com.solbelor.overland_smi.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * A product with its specs for an order (getProductSpec). spec/product_spec_id hold the chosen
 * spec, num the piece count, remark the space name; check marks the row picked locally. The
 * picked list goes back to the order screen as a Serializable extra.
 */
public class OrderProductSpec implements Serializable {
    private String product_id;
    private String product_name;
    private String preview;
    private List<Spec> spec_list;
    private String spec;
    private String product_spec_id;
    private String num;
    private String remark;
    private boolean check;

    public String getProduct_name() {
        return product_name;
    }

    public String getPreview() {
        return preview;
    }

    public List<Spec> getSpec_list() {
        return spec_list;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getProduct_spec_id() {
        return product_spec_id;
    }

    public void setProduct_spec_id(String product_spec_id) {
        this.product_spec_id = product_spec_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public static class Spec implements Serializable {
        private String id;
        private String spec;

        public String getId() {
            return id;
        }

        public String getSpec() {
            return spec;
        }

        /**
         * The picker shows spec.
         */
        @NonNull
        @Override
        public String toString() {
            return spec;
        }
    }
}
