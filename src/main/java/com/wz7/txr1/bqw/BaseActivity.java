/*
 * Supplies the shared setup for the app's screens and the purchase and reward flows they use.
 * initBaseView hides the status bar, sets a black navigation bar, applies fitsSystemWindows on
 * notched devices except on the splash screen, and then calls the subclass's setupViews.
 * Subclasses give their layout through getLayoutResId and react to outcomes by overriding
 * onSingleBuy, onVipPurchased and onRewardGranted, which are empty here. The reward video flow
 * shares adRewarded and timeoutTimer across its callbacks, and privacyPolicyShowState compares the
 * remote policy value with the one stored in SPUtils.
 */
package com.wz7.txr1.bqw;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import f.p.a.a.imaging.ShareHelper;
import app.scan.lib.core.imaging.NotchUtils;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.i_2;

public abstract class BaseActivity extends BFYBaseActivity {
    /**
     * getBaseLayout returns this value unchanged.
     */
    @LayoutRes
    public abstract int getLayoutResId();

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initAnylayerShow() {
    }
    public String handScannerVipProductName = "Hand_scanner_vip";
    public String secondVipProductName = "掌上扫描王_vip";
    public String singlePurchaseProductName = "单次购买";
    public g_2 payDialog;
    public g_2 loadingDialog;
    public CountDownTimer timeoutTimer;
    /**
     * Set true by onShowRewardVideo and reset on close; onCloseRewardVideo grants a reward only
     * while it is true.
     */
    public boolean adRewarded = false;

    public abstract void setupViews(@Nullable Bundle savedInstanceState);

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .navigationBarColorInt(ContextCompat.getColor(this, android.R.color.black))
                .init();

        // The splash screen keeps its default window insets even on a notched device.
        boolean isSplashPage = BaseActivity.this instanceof SplashActivity;

        if (NotchUtils.hasNotch(this) && !isSplashPage) {
            // Runs before setupViews and reads the first child of android.R.id.content, so the
            // content view must already be set.
            applyFitsSystemWindows();
        }

        setupViews(savedInstanceState);
    }

    @Override
    public int getBaseLayout() {
        return getLayoutResId();
    }

    public void showPayDialog(String handScannerProductName, int requestCode) {
        payDialog = g_2.u(this)
                .h(R.layout.dialog_pay)
                .l(Gravity.BOTTOM)
                .b(R.color.bg_90000)
                .g(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View rootView) {
                        return f_2.c(rootView);
                    }

                    @Override
                    public Animator outAnim(View rootView) {
                        return f_2.d(rootView);
                    }
                })
                .q(R.id.ivDismiss)
                .d(holder -> {
                    ((LinearLayout) holder.k(R.id.lnBuyVip)).setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);
                    TextView tvSingleMoney = (TextView) holder.k(R.id.tvSingleMoney);
                    TextView tvSinglePayTip = (TextView) holder.k(R.id.tvSinglePayTip);

                    // The single price comes from remote config key single_pay_money with 1.99
                    // passed as the default, and fills the R.string.single_ocr format.
                    String money = BFYConfig.getOtherParamsForKey("single_pay_money", "1.99");
                    tvSingleMoney.setText(String.format(getString(R.string.single_ocr), money));
                    tvSinglePayTip.setVisibility(ShareHelper.isVip() ? View.VISIBLE : View.GONE);
                })
                .n(R.id.tvBuyVip, (holder, view) -> openProVip(handScannerProductName, requestCode))
                .n(R.id.tvSingleBuyVip, (holder, view) -> {
                    // onSingleBuy runs before holder.j(), so a subclass handles the click first.
                    onSingleBuy();
                    holder.j();
                });
        payDialog.t();
    }

    /**
     * Shows the loading view, starts a 6 s timeout and then requests a reward video; dialog may be
     * null, and reward reaches onRewardGranted only when the video was shown and watched to the
     * end.
     */
    public void showRewardVideo(final g_2 dialog, final int reward) {
        showLoadingDialog();
        // 6000 ms in all, ticking every 1000 ms; if nothing cancels it, onFinish hides the loading
        // view after 300 ms and shows a failure toast.
        timeoutTimer = new CountDownTimer(6 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                Log.e("1910", "l: " + l / 1000);
            }

            @Override
            public void onFinish() {
                new Handler().postDelayed(BaseActivity.this::dismissLoadingDialog, 300);
                ToastUtils.showShort("加载失败，请重试！");
            }
        };
        timeoutTimer.start();
        BFYAdMethod.showRewardVideoAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onCloseRewardVideo(boolean completed) {
                new Handler().postDelayed(BaseActivity.this::dismissLoadingDialog, 300);
                // Three outcomes: with no prior show, the ad-error toast; shown and completed, the
                // reward is granted and dialog is closed if given; shown but not completed, a
                // not-finished toast. adRewarded is reset whenever the video was shown, so the
                // next video starts fresh.
                if (!adRewarded) {
                    ToastUtils.showShort(R.string.toast_ad_error);
                }else {
                    adRewarded = false;
                    if (completed) {
                        onRewardGranted(reward);
                        if (dialog != null) {
                            dialog.j();
                        }
                    }else {
                        ToastUtils.showShort("未看完，不能获得奖励！");
                    }
                }
            }

            @Override
            public void onShowRewardVideo(boolean isShowSuccess) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.this.dismissLoadingDialog();
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }
                    }
                }, 300);
                // Set at once, while the loading view is dismissed and the timer cancelled 300 ms
                // later.
                adRewarded = true;
            }

            @Override
            public void onErrorRewardVideo(boolean vs, String extraInfo, int scene, boolean invokeCallback) {

            }

            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }
        });
    }


    /**
     * Each call stores a new loading dialog in loadingDialog, so dismissLoadingDialog acts only on
     * the latest one.
     */
    public final void showLoadingDialog() {
        loadingDialog = g_2.u(this)
                .h(R.layout.dialog_loading)
                .f(false)
                .e(false)
                .a(getResources().getColor(R.color.bg_90000))
                .d(holder -> {
                    ImageView iv = (ImageView) holder.k(R.id.ivLoading);
                    TextView tvContent = (TextView) holder.k(R.id.tvLoadingContent);
                    tvContent.setText(R.string.loading);
                    // Spins the image around its centre from 0 to 360 degrees in 1000 ms at
                    // constant speed, repeating without end.
                    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnimation.setDuration(1000);
                    rotateAnimation.setInterpolator(new LinearInterpolator());
                    rotateAnimation.setRepeatCount(Animation.INFINITE);
                    rotateAnimation.setRepeatMode(Animation.RESTART);
                    iv.startAnimation(rotateAnimation);
                });
        loadingDialog.t();
    }

    public final void dismissLoadingDialog(){
        // The null check covers a dismissal that comes before showLoadingDialog has ever run.
        if (loadingDialog != null && loadingDialog.m()) {
            loadingDialog.j();
        }
    }

    /**
     * onSingleBuy, onVipPurchased and onRewardGranted have empty bodies; subclasses override them
     * to act on a single purchase, a VIP purchase or a granted reward amount.
     */
    public void onSingleBuy() {
    }

    public void onVipPurchased(String s) {
    }

    public void onRewardGranted(int r) {
    }




    public void dismissPayDialog() {
        if (payDialog != null && payDialog.m()) {
            payDialog.j();
        }
    }

    /**
     * Takes the first child of the content frame, the root of the layout set for this screen; with
     * no child it does nothing.
     */
    public final void applyFitsSystemWindows() {
        ViewGroup parentView = findViewById(android.R.id.content);
        View rootView = parentView.getChildAt(0);
        if (rootView == null) return;
        rootView.setFitsSystemWindows(true);
    }

    public void openProVip(String product, int requestCode){
        // Does nothing when ProVipActivity is already on top, so repeated taps do not stack
        // copies.
        if (ActivityUtils.getTopActivity() instanceof ProVipActivity) return;
        Intent intent = new Intent(this, ProVipActivity.class);
        // The product name goes in the extra key property; the result comes back to
        // onActivityResult with requestCode.
        intent.putExtra("property", product);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the same in and out animators as the pay dialog, and its buy button goes through
     * openProVip; this dialog is not kept in a field.
     */
    public void showGuideBuyVipDialog(String product, int requestCode) {
        g_2.u(this)
                .h(R.layout.dialog_guide_buy_vip)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .l(Gravity.BOTTOM)
                .g(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View rootView) {
                        return f_2.c(rootView);
                    }

                    @Override
                    public Animator outAnim(View rootView) {
                        return f_2.d((rootView));
                    }
                })
                .p(R.id.tvBuyVip, (holder, view) -> {
                    openProVip(product, requestCode);
                })
                .t();
    }

    /**
     * viewTag is shown when the remote PrivacyPolicy value differs from the stored one; until a
     * value is stored, the read returns default_value, so any remote value other than that string
     * shows the tag until the privacy row stores it.
     */
    public void privacyPolicyShowState(View viewTag) {
        String privacyPolicy = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");
        if (!privacyPolicy.equals(SPUtils.getInstance().getString("PrivacyPolicy", "default_value")))
            viewTag.setVisibility(View.VISIBLE);
        else {
            viewTag.setVisibility(View.GONE);
        }
    }
}
