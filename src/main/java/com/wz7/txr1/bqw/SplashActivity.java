/*
 * Runs the launch screen: two remote lookups first, then a version-gated privacy prompt, optional
 * permission requests and ad start-up, and finally one jump to MainActivity. setupViews fires both
 * lookups, and whichever answers second calls checkVersion on the UI thread; the paramsFetched and
 * tenseDone flags record which one has arrived. checkVersion goes straight to startAd when the
 * stored "app_version" equals the running version; otherwise it shows the privacy prompt and, once
 * accepted, either starts ads or asks permissions. The "PhoneState" preference carries the
 * permission outcome to startAd. goToMain can be reached from the ad skip, the timer end or a
 * delayed post, and the navigated flag lets only the first call open MainActivity.
 */
package com.wz7.txr1.bqw;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.BFYMethodListener;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.wz7.txr1.bqw.app.MyApplication;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import f.p.a.a.imaging.PrivacyListener;
import f.p.a.a.imaging.PermissionHelper;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.imaging.SkipListener;
import f.p.a.a.imaging.SplashAdHelper;

/**
 * Splash flow: wait for the remote parameters fetch and the tense-city lookup, run the
 * version/privacy check, optionally ask permissions, start ads, then open MainActivity exactly once.
 */
public class SplashActivity extends BaseActivity {
    @BindView(R.id.splashContainer)
    public FrameLayout container;
    /**
     * Set in startAd and set back to null after the first tick on which the ad SDK is ready, so
     * the splash ad is shown at most once per timer.
     */
    public CountDownTimer countDownTimer;
    /**
     * Guard read by goToMain so that MainActivity is started and the splash finished just once,
     * whichever path calls first.
     */
    public boolean navigated;
    /**
     * Set only when the tense-city callback arrives before the parameters callback; that callback
     * then checks it and runs checkVersion itself.
     */
    public boolean tenseDone;
    /**
     * Set once the remote parameters fetch has answered, whether or not it succeeded.
     */
    public boolean paramsFetched;

    // 权限相关
    public final String[] permissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.READ_PHONE_STATE
    };

    /**
     * check对应key的版本
     */
    public final void checkVersion() {
        // container is null once SplashActivity_ViewBinding.unbind has run, so a callback that
        // arrives late does nothing.
        if (container == null) return;
        // Reads a remote parameter, so this depends on setupViews calling checkVersion only after
        // the parameters fetch has answered; only the exact string "true" turns the permission
        // step on.
        MyApplication.getInstance().applyInitPermission = BFYConfig.getOtherParamsForKey("isApplyInitPermission", "").equals("true");
        String appVersion = PreferenceUtil.getString("app_version", "");
        // An empty stored version (first run) or a different version (after an update) both lead
        // to the privacy prompt; only a match skips it.
        if (!TextUtils.isEmpty(appVersion) && appVersion.equals(AppUtils.getAppVersionName())) {
            startAd();
        } else {
            PermissionHelper.requestPrivacy(this, new PrivacyListener() {
                @Override
                public void onStart() {
                    // The stored version is still empty only on the first accepted launch, so
                    // crash reporting and ads are initialised here just once; this must be read
                    // before the next line writes the version.
                    if (PreferenceUtil.getString("app_version", "").equals("")) {
                        MyApplication.getInstance().initCrashReportAndAd();
                    }
                    PreferenceUtil.put("app_version", AppUtils.getAppVersionName());
                    if (!MyApplication.getInstance().applyInitPermission) {
                        // Records that no phone-state permission was granted, so startAd reports
                        // phone state as off.
                        PreferenceUtil.put("PhoneState", false);
                        startAd();
                    } else {
                        requestAppPermissions();
                    }
                }

                @Override
                public void onFinish() {
                    // Declining the prompt closes the splash without opening MainActivity.
                    finish();
                }
            });
        }
    }


    public final void requestAppPermissions() {
        //先判断有没有权限 ，有的话直接进行初始化操作，没有的话申请授权
        if (!PermissionHelper.hasPermissions(this, permissions)) {
            // The result arrives in onRequestPermissionsResult under request code 1315, which then
            // continues to startAd.
            ActivityCompat.requestPermissions(this, permissions, 1315);
        } else {
            // All three permissions are already held, so phone state is recorded as available.
            PreferenceUtil.put("PhoneState", true);
            startAd();
        }
    }

    public final void startAd() {
        if (PreferenceUtil.getBoolean("PhoneState", false)) {
            BFYMethod.setPhoneState(true);
        } else {
            BFYMethod.setPhoneState(false);
        }
        BFYMethod.report(this, "");
        // The ad app name is the app_name string plus "_android", and the ad configuration is the
        // remote "adJson" parameter, or an empty string when it is absent.
        BFYAdMethod.initAd(this, getResources().getString(R.string.app_name) + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);
        if (ShareHelper.isAdEnabled()) {
            // Runs for 10000 ms with a tick every 500 ms, so it polls about 20 times for the ad
            // SDK; if the SDK never becomes ready, onFinish goes to MainActivity after 10 seconds.
            countDownTimer = new CountDownTimer(10000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Returning here leaves the timer running, so the next tick checks again.
                    if (BFYAdMethod.isNotInitAd()) return;
                    if (!BFYAdMethod.isTTInit()) return;
                    if (countDownTimer != null) {
                        // Passed to SplashAdHelper.show as disable when the user is a VIP or the
                        // tense-city flag is set.
                        boolean disable = ShareHelper.isVip() || BFYConfig.getTenseCity();
                        runOnUiThread(() -> SplashAdHelper.show(SplashActivity.this, container, disable, new SkipListener() {
                            @Override
                            public void skipNextPager() {
                                goToMain();
                            }
                        }));
                        // Cancelling stops onFinish from firing, so leaving the splash now depends
                        // on the ad's skip callback.
                        countDownTimer.cancel();
                    }
                    countDownTimer = null;
                }

                @Override
                public void onFinish() {
                    //跳转一次
                    goToMain();
                }
            }.start();
        } else {
            // With ads off, the splash stays for 1000 ms and then moves on.
            new Handler().postDelayed(this::goToMain, 1000);
        }
    }

    public final void goToMain() {
        // Both the skip callback and the timer end can call this, so only the first call acts.
        if (navigated) return;
        navigated = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (container == null) return;
        // A cancelled request delivers empty arrays and still goes on to the ads.
        if (requestCode == 1315) {
            // Only READ_PHONE_STATE decides the stored flag; the storage permissions are not
            // checked. If it is denied, the stored value is left as it was, and ads start either
            // way.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("PhoneState", true);
            }
            startAd();
        }
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        // Swipe-back is switched off and the system bars are hidden while the splash is shown.
        getSwipeBackLayout().setEnableGesture(false);
        ImmersionBar config = ImmersionBar.with(this);
        config.statusBarDarkFont(true);
        config.hideBar(BarHide.FLAG_HIDE_BAR);
        config.init();
        // 两个回调都返回后才检查版本
        ShareHelper.checkParams(new ShareHelper.ResultCallback() {
            // The success value is ignored; an answer of either kind counts as done, so a failed
            // fetch still lets the flow go on.
            @Override
            public void onResult(boolean success) {
                paramsFetched = true;
                if (tenseDone) {
                    // Posted to the UI thread because checkVersion reads views and may show the
                    // privacy prompt.
                    runOnUiThread(() -> checkVersion());
                }
            }
        });
        BFYMethod.getTenseCity("YOUR_APP_ID", "YOUR_APP_SECRET", "huawei", new BFYMethodListener.ITenseCityCallback() {

            @Override
            public void onShowResult(boolean hadBannedCity, boolean hideAccount, String adJson, String userTip) {
                // The callback arguments are not used here; only the fact that the answer has
                // arrived matters for the ordering.
                if (paramsFetched) {
                    runOnUiThread(() -> checkVersion());
                } else {
                    tenseDone = true;
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }


    /**
     * Left empty so the back key is ignored while the splash runs.
     */
    @Override
    public void onBackPressed() {

    }
}
