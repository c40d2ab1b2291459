/*
 * Parcelable product entry for a pick list: four server fields plus the check flag. check is the
 * only field with a setter. Every field, including check, survives a trip through a Parcel, so the
 * pick state travels with the object.
 */
package com.solbelor.overland_smi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product picked for a case image (getProductListLite). id is compared with ==; check is the
 * local pick state of the select list.
 */
public class AddProduct implements Parcelable {
    private int id;
    private String model_number;
    private String product_name;
    private String preview;
    /**
     * Changed only through setCheck.
     */
    private boolean check;

    /**
     * Fields are read in the same order writeToParcel writes them.
     */
    protected AddProduct(Parcel in) {
        id = in.readInt();
        model_number = in.readString();
        product_name = in.readString();
        preview = in.readString();
        // The flag is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(model_number);
        dest.writeString(product_name);
        dest.writeString(preview);
        // Written as a byte that the constructor reads back.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static field to rebuild AddProduct objects and arrays.
     */
    public static final Creator<AddProduct> CREATOR = new Creator<AddProduct>() {
        @Override
        public AddProduct createFromParcel(Parcel in) {
            return new AddProduct(in);
        }

        @Override
        public AddProduct[] newArray(int size) {
            return new AddProduct[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getModel_number() {
        return model_number;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPreview() {
        return preview;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
