/*
 * Groups a document name with its repeatIndex and originalFileName, all set together by the single
 * constructor.
 */
package com.wz7.txr1.bqw.bean;

public class CustomDoc {
    public String fileName;
    public int repeatIndex;
    public String originalFileName;

    public CustomDoc(String fileName, int repeatIndex, String originalFileName) {
        this.fileName = fileName;
        this.repeatIndex = repeatIndex;
        this.originalFileName = originalFileName;
    }
}
