/*
 * Wraps one media store image. valueOf reads it from a cursor row, getContentUri rebuilds its URI
 * from the id, and Parcelable lets it travel in intents and bundles together with its selection
 * state. equals and hashCode use only the id, so lists and sets treat two objects for the same
 * picture as one even when their selection differs.
 */
package com.wz7.txr1.bqw.bean;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * A picture of the device's media store. Equal by id, so a row read again matches the one
 * picked before; isSelect and txtIndicator (1-based pick order) are the grid's selection state.
 */
public class GalleryPhoto implements Parcelable {
    public long id;
    public String mimeType;
    public long size;
    public boolean isSelect;
    public int txtIndicator;

    public GalleryPhoto(long id, String mimeType, long size) {
        this.id = id;
        this.mimeType = mimeType;
        this.size = size;
    }

    /** Reads the row the cursor stands on (columns _id, mime_type, _size). */
    public static GalleryPhoto valueOf(Cursor cursor) {
        // Each column is looked up by name, so the column order does not matter, but all three
        // columns must be in the cursor's projection.
        return new GalleryPhoto(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
    }

    public Uri getContentUri() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GalleryPhoto && ((GalleryPhoto) o).id == id;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return Long.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below; changing a
        // field means changing both.
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeLong(size);
        // The boolean goes out as one byte, 1 or 0, and is read back as true for any nonzero
        // value.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(txtIndicator);
    }

    public GalleryPhoto(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        size = in.readLong();
        isSelect = in.readByte() != 0;
        txtIndicator = in.readInt();
    }

    public static final Creator<GalleryPhoto> CREATOR = new Creator<GalleryPhoto>() {
        @Override
        public GalleryPhoto createFromParcel(Parcel source) {
            return new GalleryPhoto(source);
        }

        @Override
        public GalleryPhoto[] newArray(int size) {
            return new GalleryPhoto[size];
        }
    };
}
