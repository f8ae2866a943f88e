/*
 * Sends one picture file for general basic recognition through the OCR SDK, with text direction
 * detection on. It maps the SDK's two answers onto its own OcrResultCallback: the raw JSON text on
 * success, or the error's code and message on failure.
 */
package app.scan.ocr;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * General text recognition of one picture through the Baidu OCR SDK. The screens keep the
 * authorisation (OCR.initAccessToken) themselves and call this only once it was granted. The
 * callback runs on the SDK's worker thread.
 */
public class BaiduOcrHelper {

    public static void recognize(Context context, String imagePath, OcrResultCallback callback) {
        GeneralBasicParams params = new GeneralBasicParams();
        // Asks the service to detect the text's orientation as well.
        params.setDetectDirection(true);
        params.setImageFile(new File(imagePath));
        OCR.getInstance(context).recognizeGeneralBasic(params, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                callback.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                callback.onError(error.getErrorCode(), error.getMessage());
            }
        });
    }

    public interface OcrResultCallback {
        /** The service's JSON answer, in the shape of BaiDuOcrResult. */
        void onResult(String json);

        void onError(int errorCode, String errorMsg);
    }
}
