// Stand-in for the Youdao base SDK's request signer (com.youdao.sdk.ydtranslate.TranslateSdk).
package com.youdao.sdk.ydtranslate;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TranslateSdk {
    /**
     * Signature "v1" of the open API: the upper-case hex MD5 of appKey + input + salt + secret.
     */
    public String sign(Context context, String appKey, String input, String salt, String secret, String signType) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((appKey + input + salt + secret).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
