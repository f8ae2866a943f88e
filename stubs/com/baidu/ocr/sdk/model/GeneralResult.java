// Stand-in for the Baidu OCR SDK's general recognition result (com.baidu.ocr.sdk.model.GeneralResult).
package com.baidu.ocr.sdk.model;

public class GeneralResult {
    private final String jsonRes;

    public GeneralResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    /** The service's JSON answer: log_id, words_result_num, words_result[].words. */
    public String getJsonRes() {
        return jsonRes;
    }
}
