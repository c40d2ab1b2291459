/*
 * Serializable template selection holding an id, a back_preview string and a list of per-layer
 * Product rows. getProduct builds one such row from a TemplateProductBean plus a layer id and
 * name. Each Product keeps derived display strings: setPrice rebuilds remark_price and setNum
 * rebuilds reamrk_num. The unit in remark_price depends on type at the moment setPrice runs, so
 * type must be set before price.
 */
package com.solbelor.overland_smi.bean;

import android.text.TextUtils;

import com.solbelor.overland_smi.bean.data.TemplateProductBean;

import java.io.Serializable;
import java.util.List;

public class TemplateSelect implements Serializable {


    /**
     * id : 58
     * back_preview : 2
     */

    private String id;
    private String back_preview;

    private List<Product> product_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBack_preview() {
        return back_preview;
    }

    public void setBack_preview(String back_preview) {
        this.back_preview = back_preview;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<Product> product_list) {
        this.product_list = product_list;
    }


    /**
     * Copies product_id, alias_name, product_name and preview from tp, which must be non-null
     * because its getters are called directly. Price, num and total keep their defaults, so
     * remark_price and reamrk_num stay empty until their setters run. Type is set to 1 explicitly,
     * matching the field default.
     */
    public static Product getProduct(TemplateProductBean tp, String layer_id, String layer_name) {
        Product product = new Product();
        product.setType(1);
        product.setLayer_id(layer_id);
        product.setLayer_name(layer_name);
        product.setProduct_id(tp.getProduct_id());
        product.setAlias_name(tp.getAlias_name());
        product.setProduct_name(tp.getProduct_name());
        product.setPreview(tp.getPreview());
        return product;
    }


    /**
     * One product placed on a template layer, with price and quantity fields and their derived
     * remark strings.
     */
    public static class Product {
        public Product() {

        }

        /**
         * alias_name : Antique Collection
         * product_id : 540
         * product_name : CN-素净缎面
         * layer_id : 3
         * layer_name : Layer_3
         */

        private String alias_name;
        private String product_name;
        private String preview;
        private String layer_name;
        /**
         * In setPrice, type 1 selects the per-square-metre unit and any other value selects
         * per-piece.
         */
        private long type = 1;
        /**
         * total is changed only through setTotal; nothing here computes it from price and num.
         */
        private double total = 0;
        private String price;
        private String num;
        /**
         * Both remark strings start empty and are rewritten only by setPrice and setNum.
         */
        private String remark_price = "";
        private String reamrk_num = "";
        private String product_id;
        private String layer_id;

        public String getAlias_name() {
            return alias_name;
        }

        public void setAlias_name(String alias_name) {
            this.alias_name = alias_name;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getLayer_name() {
            return layer_name;
        }

        public void setLayer_name(String layer_name) {
            this.layer_name = layer_name;
        }

        public long getType() {
            return type;
        }

        /**
         * Changing type does not rebuild remark_price, so a price set earlier keeps its old unit.
         */
        public void setType(long type) {
            this.type = type;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
            // A null or empty price clears remark_price to "" and skips adding the unit.
            if (TextUtils.isEmpty(price)) {
                remark_price = "";
                return;
            }

            // Example: price "12" with type 1 gives "12元/㎡"; the same price with type 2 gives
            // "12元/片".
            remark_price = price + "元";
            if (type == 1) {
                remark_price += "/㎡";
            } else {
                remark_price += "/片";
            }
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
            // A null or empty num clears reamrk_num to "".
            if (TextUtils.isEmpty(num)) {
                reamrk_num = "";
                return;
            }

            // Example: num "3" gives "x3".
            reamrk_num = "x" + num;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getLayer_id() {
            return layer_id;
        }

        public void setLayer_id(String layer_id) {
            this.layer_id = layer_id;
        }
    }

}
