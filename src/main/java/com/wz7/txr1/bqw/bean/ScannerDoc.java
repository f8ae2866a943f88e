package com.wz7.txr1.bqw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import g.b.w;

public class ScannerDoc extends w implements Parcelable {
    public long createTime;
    public String fileType;
    public String fileName;
    public int pageCount;
    public String filePath;
    public String tags;
    public int fileId;
    public String fileContent;
    public String photoPath;
    public int tagsCount;
    public long updateTime;
    public int repeatIndex;
    public String originalFileName;
    public String previousContent;
    public String lastContent;

    public ScannerDoc() {
    }

    /**
     * Reads fields with the same types and in the same order that writeToParcel writes them. A
     * mismatch shifts every later field.
     */
    public ScannerDoc(Parcel in) {
        fileId = in.readInt();
        createTime = in.readLong();
        filePath = in.readString();
        fileType = in.readString();
        fileName = in.readString();
        tags = in.readString();
        pageCount = in.readInt();
        fileContent = in.readString();
        photoPath = in.readString();
        tagsCount = in.readInt();
        updateTime = in.readLong();
        repeatIndex = in.readInt();
        originalFileName = in.readString();
        previousContent = in.readString();
        lastContent = in.readString();
    }

    public static final Creator<ScannerDoc> CREATOR = new Creator<ScannerDoc>() {
        @Override
        public ScannerDoc createFromParcel(Parcel in) {
            return new ScannerDoc(in);
        }

        @Override
        public ScannerDoc[] newArray(int size) {
            return new ScannerDoc[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the Parcel layout, from fileId first to lastContent last. A new field
     * must be written here and read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fileId);
        dest.writeLong(createTime);
        dest.writeString(filePath);
        dest.writeString(fileType);
        dest.writeString(fileName);
        dest.writeString(tags);
        dest.writeInt(pageCount);
        dest.writeString(fileContent);
        dest.writeString(photoPath);
        dest.writeInt(tagsCount);
        dest.writeLong(updateTime);
        dest.writeInt(repeatIndex);
        dest.writeString(originalFileName);
        dest.writeString(previousContent);
        dest.writeString(lastContent);
    }
}
