// Stand-in for the Baidu OCR SDK's entry point (com.baidu.ocr.sdk.OCR).
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import ocrstub.OcrServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

/**
 * The sign-in always grants a token; recognition is done on this machine by the OCR server
 * stand-in (Tesseract). As in the SDK, listeners are called on a worker thread.
 */
public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // The token is a random UUID granted at once, whereas the SDK asks the service for a token
        // and can answer through onError.
        new Thread(() -> listener.onResult(new AccessToken(UUID.randomUUID().toString())), "OCR").start();
    }

    /**
     * Reads the image file and answers the service's JSON; an unreadable file, a file that is no
     * image or a failed recognition is reported through onError with the service's error code.
     */
    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        new Thread(() -> {
            byte[] image;
            try {
                image = Files.readAllBytes(params.getImageFile().toPath());
            } catch (IOException | RuntimeException e) {
                listener.onError(new OCRError(216200, "empty image"));
                return;
            }
            String json = OcrServer.baiduGeneralBasic(image, "CHN_ENG", params.isDetectDirection());
            JSONObject answer;
            try {
                answer = new JSONObject(json);
            } catch (JSONException e) {
                listener.onError(new OCRError(282000, "internal error"));
                return;
            }
            if (answer.has("error_code")) {
                listener.onError(new OCRError(answer.optInt("error_code"), answer.optString("error_msg")));
            } else {
                listener.onResult(new GeneralResult(json));
            }
        }, "OCR").start();
    }
}
