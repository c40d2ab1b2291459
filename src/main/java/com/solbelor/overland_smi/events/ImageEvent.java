package com.solbelor.overland_smi.events;

/**
 * Image download progress from DownService: count of sum done. type: 1 product, 2 case,
 * 3 template images.
 */
public class ImageEvent {

    private final int type;
    private final int count;
    private final int sum;

    public ImageEvent(int type, int count, int sum) {
        this.type = type;
        this.count = count;
        this.sum = sum;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public int getSum() {
        return sum;
    }
}
