/*
 * Stores a tag in Realm with its creation time and an isSelect flag; the realm-named accessors
 * touch only tag and createTime.
 */
package com.wz7.txr1.bqw.bean;

import io.realm.RealmObject;

public class TagResult extends RealmObject {
    public String tag;
    public long createTime;
    public boolean isSelect;

    public String realmGet$tag() { return tag; }

    public void realmSet$tag(String value) { tag = value; }

    public void realmSet$createTime(long value) { createTime = value; }
}
