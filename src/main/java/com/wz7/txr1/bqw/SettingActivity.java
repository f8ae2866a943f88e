/*
 * Settings screen. Each onResume shows or hides the upgrade panel from the ShareHelper VIP flag.
 * onClick sends taps to sharing, rating, feedback, about and more-apps pages. An upgrade tap calls
 * openProVip with request code 16. When that request returns RESULT_OK, this screen also finishes
 * with RESULT_OK. setupViews hides the more-apps row.
 */
package com.wz7.txr1.bqw;

import static com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack;
import static com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeMoreApp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.ms.banner.Banner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import f.p.a.a.imaging.ShareHelper;

//设置界面
public class SettingActivity extends BaseActivity {

    /**
     * Upgrade panel, shown only while ShareHelper.isVip() is false.
     */
    @BindView(R.id.clOpenPro)
    public ConstraintLayout clOpenPro;

    @BindView(R.id.viewTag)
    public View viewTag;

    @BindView(R.id.bannerMore)
    public Banner bannerMore;

    @BindView(R.id.groupMore)
    public Group groupMore;

    @BindView(R.id.lnMoreApp)
    public ConstraintLayout lnMoreApp;

    /**
     * Each link is guarded: it opens only when ActivityUtils.getTopActivity() is not already the activity it would start.
     */
    @OnClick({R.id.tvOpenNow, R.id.flAboutUs, R.id.flFeedback, R.id.flInvited, R.id.flScore, R.id.ivClose, R.id.ivPageBack, R.id.lnMoreApp})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                this.finish();
                break;
            case R.id.tvOpenNow:
                // The code 16 passed here is the one onActivityResult checks.
                onVipPurchased("");
                openProVip("", 16);
                break;
            case R.id.flInvited:
                BFYMethod.share(SettingActivity.this);
                break;
            case R.id.flFeedback:
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(SettingActivity.this, UrlTypeFeedBack);
                break;
            case R.id.flAboutUs:
                if (ActivityUtils.getTopActivity() instanceof AboutActivity) return;
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.flScore:
                BFYMethod.score(SettingActivity.this);
                break;
            case R.id.ivClose:
                groupMore.setVisibility(View.GONE);
                // Hiding groupMore is also recorded under "isCloseMore" through SPUtils.
                SPUtils.getInstance().put("isCloseMore", true);
                break;
            case R.id.lnMoreApp:
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(SettingActivity.this, UrlTypeMoreApp);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so backing out of the upgrade leaves this
        // screen open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 16:
                // A completed purchase also closes this screen for its caller.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so the panel reflects the current VIP flag.
        if (ShareHelper.isVip()) {
            clOpenPro.setVisibility(View.GONE);
         } else {
             clOpenPro.setVisibility(View.VISIBLE);
         }
         // Runs on every resume with viewTag.
         privacyPolicyShowState(viewTag);

    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        // The row starts hidden here, so its onClick case runs only if other code makes it
        // visible.
        lnMoreApp.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }
}
