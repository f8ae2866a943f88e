/*
 * Sets up the app process. It keeps a static handle to itself, installs multidex, registers the
 * utility library, sets a default Realm configuration, loads the OpenCV native libraries and
 * configures the SDKs in onCreate. Crash reporting and ads start at launch only when a stored
 * app_version value is non-empty. Otherwise they stay off until something calls
 * initCrashReportAndAd.
 */
package com.wz7.txr1.bqw.app;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.tencent.bugly.crashreport.CrashReport;
import com.youdao.sdk.app.YouDaoApplication;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import f.p.a.a.imaging.ShareHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.opencv.android.OpenCVLoader;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so anything that reads it or getInstance before the Application is
     * created gets null.
     */
    public static MyApplication instance;

    public static boolean hasNewVersion = false;

    public boolean applyInitPermission = false;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in secondary dex files can be loaded by
        // everything that starts later.
        MultiDex.install(base);
    }

    public void initCrashReportAndAd() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // The ad app name is the app label plus an _android suffix; for example, Scanner becomes
        // Scanner_android.
        BFYAdMethod.initAd(this, AppUtils.getAppName() + "_android", true, ShareHelper.getAdIds(), false);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Must run before the AppUtils calls below, which read the app name, package and version
        // through the context registered here.
        Utils.init(this);

        // Database initialization and default configuration
        Realm.init(this);
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // Lets the main thread run writes and queries on the default Realm, which Realm otherwise
        // restricts.
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        RealmConfiguration realmConfig = builder.build();
        Realm.setDefaultConfiguration(realmConfig);

        // A failed native load is only logged, with both outcomes at error level, and startup goes
        // on either way.
        if (!OpenCVLoader.initDebug()) {
            Log.e("OpenCVLoader", "  OpenCVLoader.initDebug(), not working.");
        } else {
            Log.e("OpenCVLoader", "  OpenCVLoader.initDebug(), working.");
        }

        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), String.valueOf(AppUtils.getAppVersionCode()), "huawei", this);

        // Crash reporting and ads start here only when a non-empty app_version value is already
        // stored.
        if (!PreferenceUtil.getString("app_version", "").equals("")) {
            initCrashReportAndAd();
        }

        YouDaoApplication.init(this, "YOUR_YOUDAO_APP_KEY");
    }

}
