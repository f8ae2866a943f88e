/*
 * Shows a progress page while a task runs, then returns RESULT_OK to the caller. Callers open it
 * through start or startForResult with a page value: 0 marks the work done at once, and 1 copies
 * the image paths from the intent into the public pictures directory on a worker thread.
 * splashVisible and waitingForAd must both be false before finishIfReady sets the result and
 * finishes. onAdDismissed clears waitingForAd during setupViews, before setupPage runs.
 */
package com.wz7.txr1.bqw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import f.p.a.a.imaging.ShareHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdProgressActivity extends BaseActivity {

    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;

    @BindView(R.id.splashContainer)
    public FrameLayout splashContainer;

    @BindView(R.id.skipView)
    public TextView skipView;


    /**
     * Both flags start true; finishIfReady finishes only once both are false.
     */
    public boolean splashVisible = true;
    public boolean waitingForAd  = true;
    public int pageValue;

    /**
     * The empty body turns off the back key, so the page closes only through finishIfReady or the
     * missing-paths branch.
     */
    @Override public void onBackPressed() {

    }

    @Override public int getLayoutResId() { return R.layout.activity_ad_progress; }

    /**
     * Passes an empty path list, so page value 1 copies nothing, shows the toast and finishes.
     */
    public static void start(Activity activity, int pageValue) {
        startForResult(activity, pageValue, new ArrayList<>());
    }

    public static void startForResult(Activity activity, int pageValue, ArrayList<String> pathResult) {
        // Does nothing if this screen is already the one returned by ActivityUtils.getTopActivity().
        if (ActivityUtils.getTopActivity() instanceof AdProgressActivity) return;
        Intent intent = new Intent(activity, AdProgressActivity.class);
        intent.putStringArrayListExtra("pathResult", pathResult);
        intent.putExtra("page_value", pageValue);
        // Request code 1 is fixed; the caller identifies this result by that code.
        activity.startActivityForResult(intent, 1);
    }

    @Override public void setupViews(@Nullable Bundle savedInstanceState) {
        // The swipe-back gesture is off, matching the disabled back key.
        getSwipeBackLayout().setEnableGesture(false);
        pageValue = getIntent().getIntExtra("page_value", 0);

        // Called first so waitingForAd is false before setupPage; the finishIfReady it triggers
        // sees splashVisible still true and only hides splashContainer and skipView.
        onAdDismissed();
        setupPage();
    }

    public final void setupPage() {
        // A page value other than 0 or 1 leaves splashVisible true, so the page never finishes by
        // itself.
        if (pageValue == 0) {
            // PDF
            tvPageTitle.setText(R.string.pdf_creating);
            splashVisible = false;
            finishIfReady();
        } else if (pageValue == 1) {
            // Save to gallery
            tvPageTitle.setText(R.string.saving_photo);
            ArrayList<String> paths = getIntent().getStringArrayListExtra("pathResult");
            if (paths == null) {
                finish();
                return;
            }
            saveImagesToAlbum(paths);
        }
    }

    public final void saveImagesToAlbum(List<String> paths) {
        // save to album
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last directory level.
        if (!dir.exists()) dir.mkdir();
        // The copies run on a worker thread, so the progress page draws while they are made.
        new Thread(() -> {
            for (String path : paths) {
                File source = new File(path);
                // The name joins a timestamp to the second with a random UUID, so two copies made
                // in the same second still get distinct files.
                String name = "new_" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd_HH:mm:ss") + UUID.randomUUID() + ".jpg";
                File dest = new File(dir, name);
                ShareHelper.copyFile(source, dest, false);
                ShareHelper.scanMediaFile(this, dest);
            }
            // The flag change and finish run on the UI thread, where every other call to
            // finishIfReady runs.
            runOnUiThread(() -> {
                ToastUtils.showShort(R.string.toast_save_to_album);

                splashVisible = false;
                finishIfReady();
            });
        }).start();
    }

    public final void onAdDismissed() {
        waitingForAd = false;
        finishIfReady();
    }

    public final void finishIfReady() {
        // While splashVisible is true the method only hides the splash views and returns; it runs
        // again when the task clears the flag.
        if (splashVisible) {
            splashContainer.setVisibility(View.GONE);
            skipView.setVisibility(View.GONE);
            return;
        }
        if (waitingForAd) return;
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
