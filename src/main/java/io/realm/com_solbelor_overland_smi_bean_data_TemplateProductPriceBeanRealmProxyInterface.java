/*
 * Declares Realm accessors for one price entry of a template product. All five fields are Strings,
 * including the price and area fields, not numbers.
 */
package io.realm;

public interface com_solbelor_overland_smi_bean_data_TemplateProductPriceBeanRealmProxyInterface {
    public String realmGet$product_id();
    public String realmGet$single_area();
    public String realmGet$single_price();
    public String realmGet$spec();
    public String realmGet$price();
    public void realmSet$product_id(String value);
    public void realmSet$single_area(String value);
    public void realmSet$single_price(String value);
    public void realmSet$spec(String value);
    public void realmSet$price(String value);
}
