/*
 * Holds an OCR response in which words_result lists the recognized lines, each with its text in
 * words.
 */
package com.wz7.txr1.bqw.bean;

import java.util.List;

public class BaiDuOcrResult {
    public long log_id;
    public int words_result_num;
    public int direction;
    public List<WordsResultBean> words_result;

    public static class WordsResultBean {
        public String words;
    }
}
