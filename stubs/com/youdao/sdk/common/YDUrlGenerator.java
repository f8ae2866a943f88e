// Stand-in for the Youdao base SDK's common request parameters (com.youdao.sdk.common.YDUrlGenerator).
package com.youdao.sdk.common;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class YDUrlGenerator {
    private String appKey;

    public YDUrlGenerator(Context context) {
    }

    public YDUrlGenerator withAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /** The parameters every request carries: the app key. The map is the caller's to add to. */
    public Map<String, String> generateUrlMap() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appKey", appKey);
        return params;
    }
}
