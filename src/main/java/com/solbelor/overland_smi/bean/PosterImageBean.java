/*
 * Carries a case image's name and path between screens by writing both strings to a Parcel and
 * reading them back in the same order.
 */
package com.solbelor.overland_smi.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A case image offered on the poster screen, with the name of its space group. Parcelable to
 * travel in the Intent.
 */
public class PosterImageBean implements Parcelable {
    private String name;
    private String path;

    public PosterImageBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Reads name, then path, matching writeToParcel; changing one order without the other swaps
     * the two values.
     */
    protected PosterImageBean(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild parcelled objects, and newArray supplies typed
     * arrays for them.
     */
    public static final Creator<PosterImageBean> CREATOR = new Creator<PosterImageBean>() {
        @Override
        public PosterImageBean createFromParcel(Parcel in) {
            return new PosterImageBean(in);
        }

        @Override
        public PosterImageBean[] newArray(int size) {
            return new PosterImageBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
