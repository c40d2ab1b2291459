/*
 * Parcelable record of one start-up ad with three string fields and read-only getters. It is
 * rebuilt only through the parcel constructor, which CREATOR calls. Its read order must match
 * writeToParcel's write order.
 */
package com.solbelor.overland_smi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A start-up ad: equipment_type "2" is shown on the phone; type "2" is a video, else an image.
 */
public class ADBean implements Parcelable {
    private String path;
    private String type;
    private String equipment_type;

    /**
     * Reads in the order writeToParcel writes: path, type, equipment_type.
     */
    protected ADBean(Parcel in) {
        path = in.readString();
        type = in.readString();
        equipment_type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(type);
        dest.writeString(equipment_type);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this static field to rebuild ADBean objects and arrays.
     */
    public static final Creator<ADBean> CREATOR = new Creator<ADBean>() {
        @Override
        public ADBean createFromParcel(Parcel in) {
            return new ADBean(in);
        }

        @Override
        public ADBean[] newArray(int size) {
            return new ADBean[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public String getEquipment_type() {
        return equipment_type;
    }
}
