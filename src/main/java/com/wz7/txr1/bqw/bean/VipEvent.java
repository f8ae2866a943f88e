/*
 * Holds a single isVip flag, fixed at construction.
 */
package com.wz7.txr1.bqw.bean;

public class VipEvent {
    public boolean isVip;

    public VipEvent(boolean isVip) {
        this.isVip = isVip;
    }
}
