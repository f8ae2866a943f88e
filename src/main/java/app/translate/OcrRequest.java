/*
 * Holds the settings of one OCR call and turns them, with an image string, into the signed and
 * URL-encoded query string that the network client encrypts and posts. The settings come only from
 * the nested Builder and cannot change afterwards. Defaults are applied when reading, not when
 * storing: getLanguage and getTimeout replace unset values, and buildParams reads them for every
 * call.
 */
package app.translate;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.youdao.sdk.app.YouDaoApplication;
import com.youdao.sdk.common.YDUrlGenerator;
import com.youdao.sdk.ydtranslate.TranslateSdk;

import java.util.Map;
import java.util.Random;

/**
 * OCR 的请求信息
 */

public final class OcrRequest {
    /**
     * Sent as the detectType parameter of every request that buildParams builds.
     */
    public static  String productId = "10012";
    public final String source;
    public final String language;
    public final int timeout;

    /**
     * Stores the builder's raw values, so an unset timeout is kept as 0 and an unset language as
     * null.
     */
    public OcrRequest(Builder builder) {
        this.timeout = builder.timeout;
        this.source = builder.source;
        this.language = builder.language;
    }

    public final String getAppKey() {
        return YouDaoApplication.mAppKey;
    }

    /**
     * A null or empty language, for example when the builder's language method was never called,
     * yields the AUTO code.
     */
    public final String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            return Language.AUTO.getCode();
        }
        return language;
    }

    /**
     * Any value below 1, for example 0 or -5, yields 10000. This value is used as the HTTP
     * timeout.
     */
    public final int getTimeout() {
        if (timeout < 1) {
            return 10000;
        }
        return timeout;
    }

    /**
     * Each entry becomes key=value followed by &, with the value passed through Uri.encode, and
     * entries with a null or empty value are left out. For example, img "a b" and salt "42" give
     * "img=a%20b&salt=42&", with the pairs in the map's iteration order.
     */
    public String buildQuery(Context context, String img) {
        Map<String, String> params = buildParams(context, img);
        StringBuilder builder = new StringBuilder("");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(value)) {
                builder.append(key).append("=").append(Uri.encode(value)).append("&");
            }
        }
        return builder.toString();
    }




    /**
     * Starts from the parameter map made by the SDK's URL generator for the app key, then adds the
     * image, the language, the fixed request fields, the salt and the signature.
     */
    public Map<String, String> buildParams(Context context, String img) {

        String appKey = getAppKey();

        YDUrlGenerator urlGenerator = new YDUrlGenerator(context);
        urlGenerator.withAppKey(appKey);
        Map<String, String> params = urlGenerator.generateUrlMap();
        Random random = new Random();
        // The salt is a random number from 0 to 999 sent as text, such as "417". The same value
        // goes into the signature and into the salt parameter, so both must come from this one
        // variable.
        int randomNumber = random.nextInt(1000);
        String salt = String.valueOf(randomNumber);
        TranslateSdk translateSdkV36 = new TranslateSdk();
        // The signature covers the app key, the image and the salt, so it has to be computed after
        // the salt and before the parameters are sent.
        String sign = translateSdkV36.sign(context, appKey, img, salt, "", "v1");
        params.put("img", img);
        params.put("langType", getLanguage());
        params.put("detectType", productId);
        params.put("imageType", "1");
        params.put("salt", salt);
        params.put("signType", "v1");
        params.put("docType", "json");
        params.put("sign", sign);
        // A null or empty source is still put into the map, but buildQuery then leaves it out of
        // the query.
        params.put("source", source);
        // Only a positive timeout is sent. The 10000 default from getTimeout is not sent as a
        // parameter.
        if (timeout > 0) {
            params.put("timeout", String.valueOf(timeout));
        }

        return params;
    }


    /**
     * Collects the settings with chained calls. Each call overwrites the earlier value, and build
     * copies the current values into a new request.
     */
    public static final class Builder {
        public int timeout;
        public String source;
        public String language;

        public Builder() {
        }


        /**
         * 发起网络请求超时时长。未设置或小于 1 时默认 10000
         *
         * @param timeout 超时时长
         * @return 请求的Builder
         */
        public final Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public final Builder source(String source) {
            this.source = source;
            return this;
        }

        /**
         * 识别的语言类型
         *
         * @param to 语言代码
         * @return 请求的Builder
         */
        public final Builder language(String to) {
            this.language = to;
            return this;
        }

        public final OcrRequest build() {
            return new OcrRequest(this);
        }
    }
}
