// Stand-in for the Youdao base SDK's encoding helper (com.youdao.sdk.app.EncryptHelper).
package com.youdao.sdk.app;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class EncryptHelper {
    /** Standard Base64, no line breaks. */
    public static String getBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Wraps a signed query for posting: {s, et}. The stand-in's scheme is no cipher: s is the
     * Base64 of the query's UTF-8 bytes and et names that scheme; the OCR server stand-in
     * (ocrstub.OcrServer) reads it back.
     */
    public static String[] generateEncryptV1(String query) {
        return new String[]{getBase64(query.getBytes(StandardCharsets.UTF_8)), "base64"};
    }
}
