/*
 * Creates a result that holds the raw response, fills its error code and regions from that JSON,
 * and returns it.
 */
package app.translate.ocr;

import app.translate.OcrResult;

public class OcrResultFactory {


    public static OcrResult parse(String rawJson, String imagePath) {
        OcrResult ocrResult = new OcrResult(rawJson);
        OcrJsonParser.fillResult(ocrResult, imagePath);
        return ocrResult;
    }
}
