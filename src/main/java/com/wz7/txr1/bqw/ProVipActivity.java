/*
 * Sells and restores the VIP upgrade, then closes with a result that tells the caller VIP is now
 * on. setupViews reads the "property" extra into source and fills the price labels from BFYConfig.
 * onClick sends taps to pay, restore or a web page. Both purchase callbacks set the ShareHelper
 * VIP flag, post a VipEvent and call finishWithResult. Only pay also calls upgradeProduct.
 */
package com.wz7.txr1.bqw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.wz7.txr1.bqw.bean.VipEvent;

import com.blankj.utilcode.util.ActivityUtils;
import f.p.a.a.imaging.ShareHelper;

import org.greenrobot.eventbus.EventBus;

public class ProVipActivity extends BaseActivity {

    @BindView(R.id.tvPayMoney)
    public TextView tvPayMoney;

    @BindView(R.id.tvOriginalPrice)
    public TextView tvOriginalPrice;

    /**
     * Set from the "property" extra in setupViews, and null when that extra is absent. restore
     * overwrites it with "restore". pay and upgradeProduct read it.
     */
    public String source;


    /**
     * onVipPurchased runs with the current source before the payment starts. The success callback
     * runs upgradeProduct before finishWithResult, so the follow-up call happens while source is
     * still set.
     */
    public final void pay() {
        onVipPurchased(source);
        PayUtil.setGoodInfo("Hand_scanner_vip", "掌上扫描王_vip");
        // The amount comes from the "money" key, or "38" when that key has no value. setupViews
        // shows the same string.
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("money", "38"), () -> {
            ShareHelper.setVip(true);
            EventBus.getDefault().post(new VipEvent(true));
            upgradeProduct();
            finishWithResult();
        });
    }

    /**
     * Unlike pay, the success path here skips upgradeProduct.
     */
    public final void restore() {
        source = "restore";
        PayUtil.restorePay(this, () -> {
            ShareHelper.setVip(true);
            EventBus.getDefault().post(new VipEvent(true));
            finishWithResult();
        });
    }

    /**
     * Callers get RESULT_OK with an "isVip" extra of true.
     */
    public final void finishWithResult() {
        setResult(RESULT_OK, new Intent().putExtra("isVip", true));
        finish();
    }

    public final void upgradeProduct() {
        // A switch on a null String throws NullPointerException, so a missing "property" extra
        // needs this guard.
        if (source == null) return;
        switch (source) {
            case "031_1.0.0_paid2":
                onVipPurchased("032_1.0.0_paid3");
                break;
            case "034_1.0.0_paid5":
                onVipPurchased("035_1.0.0_paid6");
                break;
        }
    }

    @OnClick({R.id.ivPageBack, R.id.tvOpenProNow, R.id.tvPrivacyPolicy, R.id.tvRestore, R.id.tvTermUse})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                this.finish();
                break;
            case R.id.tvOpenProNow:
                pay();
                break;
            case R.id.tvRestore:
                restore();
                break;
            case R.id.tvTermUse:
                // Does nothing while a WebActivity is already on top, so repeated taps don't stack
                // web pages.
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(this, UrlType.UrlTypeUserAgreement);
                break;
            case R.id.tvPrivacyPolicy:
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(this, UrlType.UrlTypePrivacy);
                break;
        }
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        source = getIntent().getStringExtra("property");
        tvPayMoney.setText(BFYConfig.getOtherParamsForKey("money", "38"));
        tvOriginalPrice.setText(String.format("-原价¥%s", BFYConfig.getOtherParamsForKey("original_price", "99")));
        // Hides the crossed-out price when it equals the sale price. For example, "38" against
        // "99" shows "-原价¥99", while "38" against "38" hides it.
        if (BFYConfig.getOtherParamsForKey("money", "38").equals(BFYConfig.getOtherParamsForKey("original_price", "99"))) {
            tvOriginalPrice.setVisibility(View.GONE);
        } else {
            tvOriginalPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pro_vip;
    }
}
