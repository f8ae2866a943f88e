/*
 * Holds one OCR response: the raw JSON, a numeric error code and the regions parsed from that
 * JSON. OcrJsonParser fills the error code and the regions after construction.
 */
package app.translate;

import java.util.ArrayList;
import java.util.List;

/**
 * OCR结果信息
 */

public class OcrResult {
    /**
     * Stays 0 until the parser sets it, so a new result counts as successful.
     */
    public int errorCode;
    public String rawJson;
    public String type;

    /**
     * Appended to by the parser. Regions parsed before a parse failure stay in the list.
     */
    public List<OcrRegion> regions = new ArrayList<>();


    public OcrResult(String rawJson) {
        this.rawJson = rawJson;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRawJson() {
        return rawJson;
    }

    public List<OcrRegion> getRegions() {
        return regions;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getType() {
        return type;
    }

    public void setImagePath(String path) {

    }

    public void setOrientation(String orientation) {

    }

    public void setTextAngle(int angle) {

    }

    public void setExif(String exif) {

    }

    public void setScene(String scene) {

    }

    /**
     * Only an error code of 0 counts as success. The network client uses this test to choose
     * between the listener's two callbacks.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }
}
