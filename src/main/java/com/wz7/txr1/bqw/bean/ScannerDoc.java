/*
 * Stores a document as a Realm object keyed by fileId that can also pass between Android
 * components as a Parcelable. The realmGet$/realmSet$ methods and the plain getters and setters
 * all read and write the same public fields, so a value set through one name is seen through the
 * other. writeToParcel and the Parcel constructor carry all 15 fields in one fixed order, which
 * must stay in step. CREATOR rebuilds instances through that constructor.
 */
package com.wz7.txr1.bqw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ScannerDoc extends RealmObject implements Parcelable {
    public long createTime;
    public String fileType;
    public String fileName;
    public int pageCount;
    public String filePath;
    public String tags;
    /**
     * Realm primary key, so each stored row must have a distinct fileId.
     */
    @PrimaryKey
    public int fileId;
    public String fileContent;
    public String photoPath;
    public int tagsCount;
    public long updateTime;
    public int repeatIndex;
    public String originalFileName;
    public String previousContent;
    public String lastContent;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads results.
     */
    public ScannerDoc() {
    }

    // Field accessors under the names the Realm build step would have generated, and plain bean ones.
    public String realmGet$fileContent() { return fileContent; }
    /**
     * Each accessor in this naming returns or assigns the public field directly, with no Realm
     * lookup in this class.
     */
    public int realmGet$fileId() { return fileId; }
    public String realmGet$fileName() { return fileName; }
    public String realmGet$filePath() { return filePath; }
    public String realmGet$fileType() { return fileType; }
    public String realmGet$originalFileName() { return originalFileName; }
    public int realmGet$pageCount() { return pageCount; }
    public String realmGet$photoPath() { return photoPath; }
    public int realmGet$repeatIndex() { return repeatIndex; }
    public String realmGet$tags() { return tags; }
    public int realmGet$tagsCount() { return tagsCount; }
    public long realmGet$updateTime() { return updateTime; }
    public void realmSet$createTime(long value) { createTime = value; }
    public void realmSet$fileContent(String value) { fileContent = value; }
    public void realmSet$fileName(String value) { fileName = value; }
    public void realmSet$filePath(String value) { filePath = value; }
    public void realmSet$fileType(String value) { fileType = value; }
    public void realmSet$originalFileName(String value) { originalFileName = value; }
    public void realmSet$pageCount(int value) { pageCount = value; }
    public void realmSet$photoPath(String value) { photoPath = value; }
    public void realmSet$repeatIndex(int value) { repeatIndex = value; }
    public void realmSet$tags(String value) { tags = value; }
    public void realmSet$tagsCount(int value) { tagsCount = value; }
    public void realmSet$updateTime(long value) { updateTime = value; }
    public String getFileContent() { return fileContent; }
    public int getFileId() { return fileId; }
    public String getFileName() { return fileName; }
    public String getLastContent() { return lastContent; }
    public int getPageCount() { return pageCount; }
    public String getPhotoPath() { return photoPath; }
    public String getPreviousContent() { return previousContent; }
    public int getRepeatIndex() { return repeatIndex; }
    public String getTags() { return tags; }
    public int getTagsCount() { return tagsCount; }
    public long getUpdateTime() { return updateTime; }
    public void setCreateTime(long value) { createTime = value; }
    public void setFileContent(String value) { fileContent = value; }
    public void setFileName(String value) { fileName = value; }
    public void setFilePath(String value) { filePath = value; }
    public void setFileType(String value) { fileType = value; }
    public void setOriginalFileName(String value) { originalFileName = value; }
    public void setPageCount(int value) { pageCount = value; }
    public void setPhotoPath(String value) { photoPath = value; }
    public void setRepeatIndex(int value) { repeatIndex = value; }
    public void setUpdateTime(long value) { updateTime = value; }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving one field shifts every
     * later read. The object is created with new, so it is not attached to any Realm.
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

    /**
     * Used by the platform to rebuild ScannerDoc objects, and arrays of them, from a Parcel.
     */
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

    /**
     * Zero means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout the reading constructor expects: int fileId first, then
        // long createTime, and so on down to lastContent.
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
