/*
 * Receives either a successful OCR result with its image string, or an error code.
 */
package app.translate;

public interface OcrListener {


    void onResult(OcrResult result, String img);

    void onError(OcrErrorCode error);
}
