/*
 * Stores one search entry in Realm as its text and creation time; the realm-named accessors read
 * or set the public fields directly.
 */
package com.wz7.txr1.bqw.bean;

import io.realm.RealmObject;

public class SearchHistory extends RealmObject {
    public String content;
    public long createTime;

    public String realmGet$content() { return content; }

    public void realmSet$content(String value) { content = value; }

    public void realmSet$createTime(long value) { createTime = value; }
}
