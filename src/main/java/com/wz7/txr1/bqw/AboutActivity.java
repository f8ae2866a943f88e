/*
 * Shows the about screen: the app name, a version line that stays hidden until five quick taps on
 * the layout, a badge when a newer version exists, and rows for an update check, contact, terms,
 * precautions and the privacy policy. setupViews fills the bound views, and the ButterKnife
 * binding sends each row's click to onClick, which branches on the view id. onResume re-runs
 * privacyPolicyShowState, so the viewTag marker tracks whether the stored policy value matches the
 * remote config value that the privacy row stores when tapped.
 */
package com.wz7.txr1.bqw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.blankj.utilcode.util.ToastUtils;
import com.wz7.txr1.bqw.app.MyApplication;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import app.scan.DependencyLines;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.tvAppName)
    public TextView tvAppName;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    @BindView(R.id.cl_about)
    public ConstraintLayout cl_about;

    /**
     * Time in ms of the last accepted update tap; a tap within 1500 ms of it is ignored, so the
     * remote update check is not started twice.
     */
    public long lastUpdateClickTime;

    /**
     * tapCount and lastTapTime keep their values between clicks for countRapidTap; both start at
     * 0.
     */
    public int tapCount = 0;
    public long lastTapTime = 0;

    // Detects a quick series of taps, each less than 400 ms after the previous one.
    public final boolean countRapidTap() {
        // Example: taps at 1000, 1200, 1500, 1800 and 2100 ms give counts 1 to 5, so the fifth
        // returns true and the count resets to 0; any gap of 400 ms or more restarts the count at
        // 1, and Math.abs also counts a clock moved back by under 400 ms as rapid.
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastTapTime) < 400) {
            tapCount++;
        } else {
            tapCount = 1;
        }
        lastTapTime = now;
        if (tapCount >= 5) {
            tapCount = 0;
            return true;
        }
        return false;
    }

    @Override public int getLayoutResId() { return R.layout.activity_about; }

    @Override public void setupViews(@Nullable Bundle savedInstanceState) {
        // The version line joins the version label, the app version name and the dependency
        // version that BFYMethod.getRelyVersion reports for DependencyLines.lines.
        tvVersion.setText(String.format("%s %s / %s", getString(R.string.version), AppUtils.getAppVersionName(), BFYMethod.getRelyVersion(DependencyLines.lines)));
        tvAppName.setText(AppUtils.getAppName());
        refreshUpdateBadge();
        // INVISIBLE keeps the layout space; only the tap sequence below shows it, and nothing on
        // this screen hides it again.
        tvVersion.setVisibility(View.INVISIBLE);

        cl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countRapidTap()) {
                    tvVersion.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Follows the static MyApplication.hasNewVersion flag, read only in setupViews, so a later
     * change to the flag is not shown until this runs again.
     */
    public final void refreshUpdateBadge() {
        if (MyApplication.hasNewVersion) {
            iv_new_update.setVisibility(View.VISIBLE);
        }else {
            iv_new_update.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.ivPageBack, R.id.flUpdate, R.id.flCallUs, R.id.flTermsOfUse, R.id.flPrecautions, R.id.flPrivacyPolicy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.flUpdate:
                // On the first tap lastUpdateClickTime is still 0, so the difference is large and
                // the tap goes through.
                if (System.currentTimeMillis() - lastUpdateClickTime < 1500) break;
                lastUpdateClickTime = System.currentTimeMillis();
                // Any type other than ShowUpdateTypeNone hands off to BFYMethod.updateApk with
                // this activity.
                BFYMethod.getUpdateType(false, true, type -> {
                    if (type == ShowUpdateType.ShowUpdateTypeNone) {
                        ToastUtils.showShort(R.string.toast_latest_version);
                    }else {
                        BFYMethod.updateApk(this);
                    }
                });
                break;
            case R.id.flCallUs:
                // When the top activity is already this screen, nothing is opened.
                // This keeps repeated taps from stacking copies.
                if (ActivityUtils.getTopActivity() instanceof CallUsActivity) return;
                startActivity(new Intent(this, CallUsActivity.class));
                break;
            case R.id.flTermsOfUse:
                // Both web rows use WebActivity as their guard, so while either page is on top
                // neither opens again.
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(this, UrlType.UrlTypeUserAgreement);
                break;
            case R.id.flPrecautions:
                if (ActivityUtils.getTopActivity() instanceof PrecautionsActivity) return;
                startActivity(new Intent(this, PrecautionsActivity.class));
                break;
            case R.id.flPrivacyPolicy:
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                // To show user privacy policy.
                String privacyPolicy = BFYConfig.getOtherParamsForKey("PrivacyPolicy","");
                SPUtils.getInstance().put("PrivacyPolicy",privacyPolicy);
                BFYMethod.openUrl(this, UrlType.UrlTypePrivacy);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns, so the marker clears after the privacy page closes.
        privacyPolicyShowState(viewTag);
    }
}
