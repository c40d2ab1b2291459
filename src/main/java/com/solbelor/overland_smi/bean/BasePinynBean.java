/*
 * Holds the sort letter that PinyinComparator compares; it must be non-null before sorting.
 */
package com.solbelor.overland_smi.bean;

public class BasePinynBean{
    String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
