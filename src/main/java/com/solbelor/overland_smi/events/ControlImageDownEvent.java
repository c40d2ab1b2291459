package com.solbelor.overland_smi.events;

/**
 * Starts or stops an image download in DownService. type: 1 product, 2 case, 3 template images.
 */
public class ControlImageDownEvent {

    private final int type;
    private final boolean isStart;

    public ControlImageDownEvent(int type, boolean isStart) {
        this.type = type;
        this.isStart = isStart;
    }

    public int getType() {
        return type;
    }

    public boolean isStart() {
        return isStart;
    }
}
