/*
 * Plain holder for the same document fields as ScannerDoc, without fileContent but with an
 * isSelect flag, and not a Realm object.
 */
package com.wz7.txr1.bqw.bean;

public class FileResult {
    public long createTime;
    public String fileType;
    public String fileName;
    public int pageCount;
    public String filePath;
    public String tags;
    public int fileId;
    public String photoPath;
    public int tagsCount;
    public long updateTime;
    public int repeatIndex;
    public boolean isSelect;
    public String originalFileName;
    public String previousContent;
    public String lastContent;

    /**
     * Sets only these five fields; the others keep Java defaults (null, 0, false) until assigned.
     */
    public FileResult(long createTime, String fileType, String fileName, int pageCount, String filePath) {
        this.createTime = createTime;
        this.fileType = fileType;
        this.fileName = fileName;
        this.pageCount = pageCount;
        this.filePath = filePath;
    }
}
