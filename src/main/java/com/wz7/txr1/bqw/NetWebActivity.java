/*
 * Hosts an AgentWeb page inside lnWeb under a title bar, choosing the URL and title in setupViews
 * from the pageValue intent extra. The chromeClient and webClient fields drive progressBar: page
 * start shows it, progress updates set its value, and page finish hides it. The activity's pause,
 * resume and destroy calls are forwarded to the web view's lifecycle after the activity's own, and
 * the back icon finishes the activity.
 */
package com.wz7.txr1.bqw;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Shows a web page chosen by the pageValue extra: 1 is the terms of use, 2 is the privacy policy
 * with the app id appended, and 3 is a page titled by AppUtils.getAppName().
 */
public class NetWebActivity extends BaseActivity {
    @BindView(R.id.lnWeb)
    public LinearLayout lnWeb;
    @BindView(R.id.tvTitle)
    public TextView tvPageTitle;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Created in setupViews; the lifecycle overrides dereference it, so they depend on setupViews
     * having run.
     */
    public AgentWeb agentWeb;

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        // Status bar: content fits below the system windows, the status-bar font is light, and the
        // bar stays visible.
        ImmersionBar statusBarConfig = ImmersionBar.with(this);
        statusBarConfig.fitsSystemWindows(true);
        statusBarConfig.statusBarDarkFont(false);
        statusBarConfig.hideBar(BarHide.FLAG_SHOW_BAR);
        statusBarConfig.init();
        // A missing extra gives -1, which matches no case, so url stays empty and the title keeps
        // its layout text.
        int pageValue = getIntent().getIntExtra("pageValue", -1);
        String url = "";
        switch (pageValue) {
            case 3:
                tvPageTitle.setText(AppUtils.getAppName());
                url = "https://game.hdbaichuan.cn/show.htm?app_key=YOUR_APP_KEY";
                break;
            case 2:
                tvPageTitle.setText(R.string.privacy_policy);
                // The privacy page URL ends with the statistics app id from BFYConfig.
                url = "https://h5.appvendor.example/privacy/index-cn.html?appId=" + BFYConfig.getStaticticalAppid();
                break;
            case 1:
                tvPageTitle.setText(R.string.terms_of_use);
                url = "https://h5.appvendor.example/privacy/service-protocol.html";
                break;
        }
        // AgentWeb's own indicator is closed so progressBar is the only progress display, and
        // links that would open another app ask the user first.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(lnWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    /**
     * Field initializers run when the activity is constructed, so both clients exist before
     * setupViews passes them to AgentWeb.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("webViewActivity", "onProgressChanged: " + newProgress);
            // Each callback skips progressBar when the field is null.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }

        }
    };

    public WebViewClient webClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("webViewActivity", "onPageFinished: ");
            // The base callback runs before the bar is hidden.
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("webViewActivity", "onPageStarted: ");
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Keeps the default URL handling of the AgentWeb client.
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        // Only closes the activity; onDestroy then passes the destroy on to the web view.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded after the activity's own step so AgentWeb releases its web view together with
        // the activity.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops page work while the activity is not in the foreground, and onResume
        // restores it.
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    /**
     * @return 内容布局
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_net_web;
    }
}
