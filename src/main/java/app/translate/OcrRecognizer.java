/*
 * Sends an image for recognition with the settings of the OcrRequest it wraps. It takes the
 * application context from the SDK's application holder and hands the image, listener, request and
 * context to the network client. The result reaches the listener through its callbacks.
 */
package app.translate;

import android.content.Context;

import app.translate.ocr.OcrNetworkClient;

import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.common.YouDaoLog;

public class OcrRecognizer {
    public OcrRequest request;

    public OcrRecognizer(OcrRequest request) {
        this.request = request;
    }

    public static OcrRecognizer create(OcrRequest request) {
        return new OcrRecognizer(request);
    }

    /**
     * The request is only read here and by the network client, so one recognizer can be reused for
     * several images.
     */
    public void recognize(final String img, final OcrListener listener) {
        if (listener == null) {
            YouDaoLog.e("translate result callback is null listener!"); // NOI18N
        }
        Context appContext = YouDaoApplication.getApplicationContext();
        if (appContext == null) {
            YouDaoLog.e("This application may be not init,please use YouDaoApplication init");
        }
        OcrNetworkClient.recognize(img, listener, request, appContext);
    }
}
