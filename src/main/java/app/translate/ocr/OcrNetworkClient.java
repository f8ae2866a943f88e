/*
 * Sends an OCR request and delivers the outcome to an OcrListener. recognize builds the signed
 * query from the request, encrypts it into two form fields and posts it to the OCR endpoint with
 * the request's timeout. An HTTP failure reaches the listener as HTTP_REQUEST_ERROR. A response
 * body is parsed into an OcrResult, and a nonzero error code in it is translated through
 * mapErrorCode into an OcrErrorCode before onError is called.
 */
package app.translate.ocr;

import android.content.Context;

import com.youdao.sdk.app.EncryptHelper;
import com.youdao.sdk.app.HttpErrorCode;
import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.common.YouDaoLog;
import com.youdao.sdk.common.network.HttpHelper;

import app.translate.OcrErrorCode;
import app.translate.OcrListener;
import app.translate.OcrRequest;
import app.translate.OcrResult;

import java.util.HashMap;
import java.util.Map;

/**
 * OCR 图片识别网络请求类
 */

public class OcrNetworkClient {

    public static OcrErrorCode errorFromCode(int code) {
        return mapErrorCode(code);
    }

    /**
     * The context is used by the request to build the generator parameters and the signature, so
     * it must be available before any network call is made.
     */
    public static void recognize(final String img, final OcrListener listener, final OcrRequest request, Context context) {
        Map<String, String> params = new HashMap<>();
        String query = request.buildQuery(context, img);
        // The first element of the encrypted output is sent as s and the second as et, so the
        // order of the two entries matters.
        String[] arrays = EncryptHelper.generateEncryptV1(query);
        params.put("s", arrays[0]);
        params.put("et", arrays[1]);
        String host;
        // The SDK's foreign-version flag chooses between the international host and the domestic
        // host. The path is the same on both.
        if (YouDaoApplication.isForeignVersion()) {
            host = "https://inter.youdao.com";
        } else {
            host = "https://openapi.youdao.com";
        }
        HttpHelper.postRequest(host + "/ocropenapi", params, new HttpHelper.HttpJsonListener() {

            @Override
            public void onError(HttpErrorCode httpErrorCode) {
                // The HTTP error name is only logged. The listener always receives the generic
                // HTTP request error, whatever the cause.
                YouDaoLog.w("recogniz image  http error:" + httpErrorCode.name());

                if (listener != null) {
                    listener.onError(OcrErrorCode.HTTP_REQUEST_ERROR);
                }

            }

            @Override
            public void onResult(String result) {
                // Without a listener, the response body is not parsed at all.
                if (listener != null) {
                    OcrResult ocrResult = OcrResultFactory.parse(result, request.getLanguage());
                    // The parser sets a nonzero code both for error codes reported by the server
                    // and for local parse failures. Either case goes to onError.
                    if (ocrResult.isSuccess()) {
                        listener.onResult(ocrResult, img);
                    } else {

                        listener.onError(errorFromCode(ocrResult.getErrorCode()));
                    }
                }

            }
        }, request.getTimeout());

    }

    /**
     * Translates a numeric error code into an OcrErrorCode by exact match. For example, 1004 gives
     * QUERY_IMAGE_TOO_LARGE and 101 gives INPUT_PARAM_ILLEGAL_MUST.
     */
    public static OcrErrorCode mapErrorCode(int code) {
        if (code == 1) {
            return OcrErrorCode.HTTP_REQUEST_ERROR;
        } else if (code == 100) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL;
        } else if (code == 101) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_MUST;
        } else if (code == 102) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_NOT_SPPORT_LANG;
        } else if (code == 103) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_TEXT_TOO_LONG;
        } else if (code == 104) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_VER_NOT_SUPPORTED;
        } else if (code == 105) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_SIGN_NOT_SUPPORTED;
        } else if (code == 106) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_RESPONSE;
        } else if (code == 107) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_ENCRYPT;
        } else if (code == 108) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_KEY_INVALID;
        } else if (code == 109) {
            return OcrErrorCode.INVALID_BATCH_LOG;
        } else if (code == 110) {
            return OcrErrorCode.INVALID_INSTANCE_KEY;
        } else if (code == 111) {
            return OcrErrorCode.INVALID_DEVELOPERID;
        } else if (code == 112) {
            return OcrErrorCode.INVALID_PRODUCTID;
        } else if (code == 105) {
            return OcrErrorCode.INPUT_PARAM_ILLEGAL_SIGN_NOT_SUPPORTED;
        } else if (code == 201) {
            return OcrErrorCode.INPUT_DECRYPTION_ERROR;
        } else if (code == 202) {
            return OcrErrorCode.INPUT_DECRYPTION_ERROR_SIGN;
        } else if (code == 203) {
            return OcrErrorCode.INVALID_IP;
        } else if (code == 301) {
            return OcrErrorCode.SERER_LOOKUP_DICT_ERROR;
        } else if (code == 302) {
            return OcrErrorCode.SERER_LOOKUP_MINORITY_ERROR;
        } else if (code == 303) {
            return OcrErrorCode.SERER_LOOKUP_ERROR;
        } else if (code == 401) {
            return OcrErrorCode.ACCOUNT_OVERDUE_BILL;
        } else if (code == 411) {
            return OcrErrorCode.TRANS_MAX_QUERY_COUNT_ERROR;
        } else if (code == 412) {
            return OcrErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR;
        } else if (code == 412) {
            return OcrErrorCode.TRANS_MAX_QUERY_LENGTH_ERROR;
        } else if (code == 1001) {
            return OcrErrorCode.UNSUPPORT_OCRTYPE;
        } else if (code == 1002) {
            return OcrErrorCode.UNSUPPORT_OCR_IMG_TYPE;
        } else if (code == 1003) {
            return OcrErrorCode.UNSUPPORT_OCR_LANG_TYPE;
        } else if (code == 1004) {
            return OcrErrorCode.QUERY_IMAGE_TOO_LARGE;
        } else if (code == 1201) {
            return OcrErrorCode.IMG_DECRYPT_ERROR;
        } else if (code == 1301) {
            return OcrErrorCode.OCR_PARA_QUERY_FAILED;
        } else if (code == 1411) {
            return OcrErrorCode.OCR_MAX_QUERY_COUNT_ERROR;
        } else if (code == 1412) {
            return OcrErrorCode.OCR_MAX_QUERY_SIZE_ERROR;
        }
        // Any code without a branch above, such as 0 or 999, falls back to UN_SPECIFIC_ERROR.
        return OcrErrorCode.UN_SPECIFIC_ERROR;
    }
}
