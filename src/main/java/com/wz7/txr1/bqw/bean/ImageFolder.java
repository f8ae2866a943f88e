/*
 * Describes one image folder read from a cursor row and passes it between Android components as a
 * Parcelable. valueOf builds an instance from named cursor columns. writeToParcel and the Parcel
 * constructor must handle the same four fields in the same order, and CREATOR connects the two.
 */
package com.wz7.txr1.bqw.bean;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageFolder implements Parcelable {

    public String id;
    public Uri coverUri;
    public String displayName;
    public long count;

    public ImageFolder(String id, Uri coverUri, String name, long count) {
        this.id = id;
        this.coverUri = coverUri;
        this.displayName = name;
        this.count = count;
    }

    public static ImageFolder valueOf(Cursor cursor) {
        // The cursor must expose columns named uri, bucket_id, bucket_display_name and count. A
        // null uri is parsed from an empty string, so coverUri is never null.
        String uri = cursor.getString(cursor.getColumnIndex("uri"));
        return new ImageFolder(cursor.getString(cursor.getColumnIndex("bucket_id")),
                Uri.parse(uri == null ? "" : uri),
                cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndex("count")));
    }

    /**
     * Not written to the Parcel; every instance, including one rebuilt by CREATOR, gets its value
     * from this initializer.
     */
    public String ALBUM_ID_ALL = "-1";

    /**
     * True only when id equals "-1": id "-1" gives true, and a null id gives false.
     */
    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The Uri is written as a nested Parcelable, which is why the reading constructor passes
        // Uri's class loader.
        dest.writeParcelable(coverUri, flags);
        dest.writeString(displayName);
        dest.writeLong(count);
    }

    public ImageFolder(Parcel in) {
        id = in.readString();
        coverUri = in.readParcelable(Uri.class.getClassLoader());
        displayName = in.readString();
        count = in.readLong();
    }

    public static final Creator<ImageFolder> CREATOR = new Creator<ImageFolder>() {
        @Override
        public ImageFolder createFromParcel(Parcel source) {
            return new ImageFolder(source);
        }

        @Override
        public ImageFolder[] newArray(int size) {
            return new ImageFolder[size];
        }
    };
}
