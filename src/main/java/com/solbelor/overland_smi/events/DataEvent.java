package com.solbelor.overland_smi.events;

/**
 * Data sync progress from DownService: count of sum rows fetched. type: 1 product, 2 case.
 */
public class DataEvent {

    private final int type;
    private final int count;
    private final int sum;

    public DataEvent(int type, int count, int sum) {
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
