/*
 * Holds an OCR response: an error code, an orientation, and lines that each carry words and a
 * boundingBox string.
 */
package com.wz7.txr1.bqw.bean;

import java.util.List;

public class YouDaoOcrResult {
    public String errorCode;
    public String orientation;
    public List<LinesBean> lines;

    public static class LinesBean {
        public String words;
        public String boundingBox;
    }
}
