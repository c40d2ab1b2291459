package com.solbelor.overland_smi.base.clickthrottle;

/**
 * Click throttle: check() returns true (ignore the click) when the last accepted click was less
 * than INTERVAL ms ago.
 */
public class AntiShake {

    private static final long INTERVAL = 1000;

    private long lastClickTime = 0;

    public boolean check() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
