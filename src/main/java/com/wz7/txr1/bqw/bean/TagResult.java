package com.wz7.txr1.bqw.bean;

import g.b.w;

/**
 * No constructor; tag starts null, createTime 0 and isSelect false.
 */
public class TagResult extends w {
    public String tag;
    public long createTime;
    public boolean isSelect;
}
