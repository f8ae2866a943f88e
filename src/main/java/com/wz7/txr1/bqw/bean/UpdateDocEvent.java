/*
 * Holds a single needEvent flag, fixed at construction.
 */
package com.wz7.txr1.bqw.bean;

public class UpdateDocEvent {
    public boolean needEvent;

    public UpdateDocEvent(boolean needEvent) {
        this.needEvent = needEvent;
    }
}
