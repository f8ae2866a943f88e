/*
 * Shows the pages of one scanned document in a full-size pager and a thumbnail strip. The page
 * image paths come as a JSON list on the document passed in the intent, and currentPosition keeps
 * the pager, the thumbnails and the title on the same page. From the toolbar a user can go back,
 * delete the document from the Realm database, share it as a PDF or as page images, save the
 * images through AdProgressActivity, or run text recognition over every page. Recognition and PDF
 * sharing are gated by VIP status or a single purchase, and purchase results come back through
 * onActivityResult, which restarts recognition or the share. Recognition walks the pages one at a
 * time using ocrIndex and ocrResults, which are reset before each run, and ends by opening
 * OcrDetailActivity with all collected results.
 */
package com.wz7.txr1.bqw;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wz7.txr1.bqw.adapter.PdfPhotoPreviewAdapter;
import com.wz7.txr1.bqw.adapter.PdfPreviewAdapter;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;
import com.youdao.sdk.app.EncryptHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UriUtils;
import app.scan.PdfOcrCallback;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.imaging.VipDialog;
import f.p.a.a.imaging.BitmapUtils;
import app.translate.OcrRecognizer;
import app.translate.OcrRequest;

import io.realm.Realm;

import io.realm.RealmQuery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.i_2;

public class PdfPreviewActivity extends BaseActivity implements PdfPreviewAdapter.OnPageClickListener {

    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.viewPager2)
    public ViewPager2 viewPager2;
    @BindView(R.id.rvPdfContent)
    public RecyclerView rvPdfContent;
    @BindView(R.id.flGallery)
    public FrameLayout flGallery;
    /**
     * The document being previewed, read from the intent; setupViews closes the activity when it
     * is absent.
     */
    public ScannerDoc scannerDoc;
    /**
     * Zero-based index of the shown page, shared by the pager, the thumbnail adapter and the
     * title.
     */
    public int currentPosition;
    /**
     * Page image paths decoded from the document's photoPath JSON; their order defines the page
     * numbers.
     */
    public ArrayList<String> photoPaths;
    public PdfPreviewAdapter adapter;
    /**
     * Set when the share dialog is built, so a VIP purchase result can hide the badge again.
     */
    public ImageView vipImage;
    public SPUtils preferences;
    /**
     * Opened in setupViews and closed in onDestroy; deleteDoc queries through it.
     */
    public Realm realm;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pdf_preview;
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        scannerDoc = getIntent().getParcelableExtra("scannerDoc");
        // Page 0 is shown when the intent carries no position.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);
        if (scannerDoc == null) {
            finish();
            return;
        }
        // A JSON array holding two paths becomes a two-element list, which gives two pages.
        photoPaths = new Gson().fromJson(scannerDoc.realmGet$photoPath(), new TypeToken<List<String>>() {
        }.getType());
        // The title is one-based, so position 0 of 3 pages reads "1/3".
        tvPageTitle.setText(String.format("%s/%s", currentPosition + 1, photoPaths.size()));
        // With a single page the thumbnail strip offers nothing to choose, so its container is
        // hidden.
        if (photoPaths.size() == 1) {
            flGallery.setVisibility(View.GONE);
        }
        preferences = SPUtils.getInstance();
        realm = Realm.getDefaultInstance();
        // The thumbnail adapter gets this activity as its listener, which routes thumbnail taps to
        // onPageClick.
        adapter = new PdfPreviewAdapter(photoPaths, this);
        adapter.setSelectedPosition(currentPosition);
        rvPdfContent.setAdapter(adapter);
        rvPdfContent.scrollToPosition(currentPosition);

        // The OCR client is built once here and reused by every later recognition run.
        initOcrClient();
        viewPager2.setAdapter(new PdfPhotoPreviewAdapter(photoPaths));
        // Swipes in the pager move the thumbnail selection and the title along with it;
        // notifyDataSetChanged redraws the highlight.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i("onPageSelected", "onPageSelected: " + position);
                currentPosition = position;
                rvPdfContent.scrollToPosition(currentPosition);
                adapter.setSelectedPosition(currentPosition);
                adapter.notifyDataSetChanged();
                tvPageTitle.setText(String.format("%s/%s", currentPosition + 1, photoPaths.size()));
            }
        });
        // Jumps straight to the starting page without a scroll animation.
        viewPager2.setCurrentItem(currentPosition, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm stays null when setupViews finished early without a document.
        if (realm != null) realm.close();
    }

    /**
     * A thumbnail tap moves the pager to that page with a smooth scroll and updates the selection
     * and title the same way a swipe does.
     */
    @Override
    public void onPageClick(int position) {
        currentPosition = position;
        viewPager2.setCurrentItem(currentPosition);
        rvPdfContent.scrollToPosition(currentPosition);
        adapter.setSelectedPosition(currentPosition);
        adapter.notifyDataSetChanged();
        tvPageTitle.setText(String.format("%s/%s", currentPosition + 1, photoPaths.size()));
    }

    @OnClick({R.id.ivPageBack, R.id.tvShareWord, R.id.ivDelete, R.id.tvRecognizeWord, R.id.tvSavePhoto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.ivDelete:
                showDeleteDialog();
                break;
            case R.id.tvShareWord:
                showShareDialog();
                break;
            case R.id.tvRecognizeWord:
                // When VIP is needed, the pay dialog opens with code 2, which onActivityResult
                // uses to start recognition after a VIP purchase.
                if (ShareHelper.needsVipForOcr()) {
                    showPayDialog("", 2);
                } else {
                    // Each run starts at the first page with an empty result list, so results from
                    // an earlier run are never mixed in.
                    ocrIndex = 0;
                    ocrResults.clear();
                    showOcrLoadingDialog();
                    recognizeNextPage();
                    // The free allowance drops by one per run, starting from 0 when nothing is
                    // stored: a stored 3 becomes 2, and a missing key becomes -1.
                    preferences.put("free_ocr", preferences.getInt("free_ocr", 0) - 1);

                    // VIP用户识别后更新识别计数
                    if (ShareHelper.isVip()) {
                        ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
                    }
                }
                break;
            case R.id.tvSavePhoto:
                // Saving goes through AdProgressActivity with request code 1 and all page paths;
                // onActivityResult has no branch for code 1.
                AdProgressActivity.startForResult(PdfPreviewActivity.this, 1, photoPaths);
                break;
        }
    }

    public g_2 ocrLoadingDialog;
    public Handler handler = new Handler();

    /**
     * Loading overlay shown while pages are recognized; it is kept in ocrLoadingDialog so the last
     * step can close it.
     */
    private void showOcrLoadingDialog() {
        g_2 dialogLayer = g_2.u(this);
        dialogLayer.h(R.layout.dialog_ocr_loading);
        dialogLayer.e(false);
        dialogLayer.f(false);
        dialogLayer.c(R.color.bg_90000);
        dialogLayer.d(dialog -> {
            ImageView view = (ImageView) dialog.k(R.id.ivMove);
            // post waits until ivMove is laid out so its height can be read; the image then slides
            // down by that height every 1500 ms and restarts from the top without end (repeat
            // count -1).
            view.post(() -> {
                int height = view.getHeight();
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, height);
                animation.setDuration(1500);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(-1);
                animation.setRepeatMode(Animation.RESTART);
                view.startAnimation(animation);
            });
        });
        ocrLoadingDialog = dialogLayer;
        dialogLayer.t();
    }

    /**
     * Buys a single recognition. The price comes from the config key single_pay_money, with "2"
     * when it is unset, and the current time in milliseconds is the first goods argument. The
     * callback passed to pay restarts recognition from page one; unlike the button path, it
     * changes neither the free count nor the monthly VIP count.
     */
    @Override
    public void onSingleBuy() {
        PayUtil.setGoodInfo(String.valueOf(System.currentTimeMillis()), singlePurchaseProductName);
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("single_pay_money", "2"), () -> {
            ocrIndex = 0;
            ocrResults.clear();
            showOcrLoadingDialog();
            recognizeNextPage();
        });
    }

    /**
     * Acts only when the result is RESULT_OK, carries an intent and has isVip true. Code 2 is the
     * value the recognize path passes to showPayDialog, and 3 is the value the PDF share entry
     * passes to openProVip; other codes such as 1 fall through.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        boolean isVip = data.getBooleanExtra("isVip", false);
        switch (requestCode) {
            case 2:
                if (!isVip) return;
                // The pay dialog closes before the VIP dialog, whose callback restarts recognition
                // from the first page and counts the run for VIP users.
                dismissPayDialog();
                VipDialog.showVipDialogWithCallback(PdfPreviewActivity.this, () -> {
                    ocrIndex = 0;
                    ocrResults.clear();
                    showOcrLoadingDialog();
                    recognizeNextPage();

                    if (ShareHelper.isVip()) {
                        ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
                    }
                });
                break;
            case 3:
                if (!isVip) return;
                // The share dialog's VIP badge is refreshed only if that dialog was built;
                // otherwise vipImage is still null.
                if (vipImage != null) {
                    vipImage.setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);
                }
                VipDialog.showVipDialogWithCallback(PdfPreviewActivity.this, () -> {
                    // The share dialog closes if it is still showing, then the PDF file is shared.
                    if (shareDialog != null && shareDialog.m()) {
                        shareDialog.j();
                    }
                    ShareHelper.shareImage(PdfPreviewActivity.this, UriUtils.file2Uri(new File(scannerDoc.realmGet$filePath())));
                });
                break;
        }
    }

    public g_2 shareDialog;

    /**
     * Bottom sheet with two share choices. PDF sharing needs VIP and otherwise opens the VIP
     * purchase with code 3, while sharing the page images is open to every user.
     */
    public final void showShareDialog() {
        g_2 dialogLayer = g_2.u(this);
        dialogLayer.h(R.layout.dialog_share_type);
        dialogLayer.l(Gravity.BOTTOM);
        dialogLayer.c(R.color.bg_90000);
        dialogLayer.f(false);
        dialogLayer.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View view) {
                return f_2.c(view);
            }

            @Override
            public Animator outAnim(View view) {
                return f_2.d(view);
            }
        });
        dialogLayer.d(dialog -> {
            // Kept in vipImage so onActivityResult can hide the badge after a purchase.
            vipImage = (ImageView) dialog.k(R.id.tvVip);
            vipImage.setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);
        });
        dialogLayer.q(R.id.ivDismiss);
        dialogLayer.o((dialog, v) -> {
            if (!ShareHelper.isVip()) {
                openProVip("", 3);
                return;
            }
            ShareHelper.shareImage(PdfPreviewActivity.this, UriUtils.file2Uri(new File(scannerDoc.realmGet$filePath())));
            dialog.j();
        }, R.id.clPdfShare);
        dialogLayer.o((dialog, v) -> {
            ShareHelper.shareImages(PdfPreviewActivity.this, photoPaths);
            dialog.j();
        }, R.id.clPhotoShare);
        shareDialog = dialogLayer;
        dialogLayer.t();
    }

    /**
     * Deletes the stored record that matches both the fileId and the fileType of the shown
     * document; if none matches, it returns without notifying anyone or leaving the screen.
     */
    public final void deleteDoc() {
        RealmQuery<ScannerDoc> realmQuery = realm.where(ScannerDoc.class);
        realmQuery.equalTo("fileId", scannerDoc.realmGet$fileId());
        realmQuery.equalTo("fileType", scannerDoc.realmGet$fileType());
        ScannerDoc tempDoc = realmQuery.findFirst();
        if (tempDoc == null) return;
        // Realm deletes must run inside a write transaction.
        realm.executeTransaction(realmm -> {
            tempDoc.deleteFromRealm();
        });
        // Other screens are told the document list changed, then MainActivity opens and this
        // preview closes.
        EventBus.getDefault().post(new UpdateDocEvent(true));
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Confirmation dialog in which only tvSure deletes, through deleteDoc.
     */
    public final void showDeleteDialog() {
        g_2 dialogLayer = g_2.u(this);
        dialogLayer.h(R.layout.dialog_delete_notice);
        dialogLayer.c(R.color.bg_90000);
        dialogLayer.d(dialog -> {

        });
        dialogLayer.q(R.id.tvCancel);
        dialogLayer.o((dialog, v) -> {
            deleteDoc();
            dialog.j();
        }, R.id.tvSure);
        dialogLayer.t();
    }

    /**
     * Text collected during the current run; it is cleared before each run and sent as JSON to
     * OcrDetailActivity when the run ends.
     */
    public List<String> ocrResults = new ArrayList<>();
    /**
     * Index of the next page to recognize; a run is complete when it equals photoPaths.size().
     */
    public int ocrIndex;
    public OcrRequest ocrClient;

    /**
     * Static accessors that expose the OCR results, the page index and the next recognition step
     * to code outside this activity.
     */
    public static List<String> getOcrResults(PdfPreviewActivity activity) {
        return activity.ocrResults;
    }

    public static int getOcrIndex(PdfPreviewActivity activity) {
        return activity.ocrIndex;
    }

    public static void setOcrIndex(PdfPreviewActivity activity, int ocrIndex) {
        activity.ocrIndex = ocrIndex;
    }

    public static void runOcr(PdfPreviewActivity activity) {
        activity.recognizeNextPage();
    }

    /**
     * Called from setupViews; the one client it builds serves every page of every run, with the
     * language left to automatic detection.
     */
    public final void initOcrClient() {
        OcrRequest.Builder builder = new OcrRequest.Builder();
        builder.source("youdaoocr");
        builder.timeout(100000);
        builder.language(app.translate.Language.AUTO.getCode());
        ocrClient = builder.build();
    }

    /**
     * Processes one page per call on a new thread. When ocrIndex has reached the page count it
     * finishes the run; otherwise it encodes the page at ocrIndex and hands it to the recognizer
     * with a PdfOcrCallback for this activity. Nothing here advances ocrIndex, so the next page is
     * processed only after the index is moved forward and this method is called again, which
     * setOcrIndex and runOcr allow.
     */
    public final void recognizeNextPage() {
        new Thread(() -> {
            // This is also true at once for an empty page list, which opens the detail screen with
            // no results.
            if (ocrIndex == photoPaths.size()) {
                // The finishing step is posted to handler, which was created with the activity on
                // the main thread, so the dialog and the new activity are handled there after an
                // 800 ms delay.
                handler.postDelayed(() -> {
                    if (ocrLoadingDialog != null && ocrLoadingDialog.m()) {
                        ocrLoadingDialog.j();
                    }
                    Intent intent = new Intent(this, OcrDetailActivity.class);
                    // All page texts travel as one JSON array, together with the document.
                    intent.putExtra("scannerResultJson", new Gson().toJson(ocrResults));
                    intent.putExtra("scannerDoc", scannerDoc);
                    startActivityForResult(intent, 1);
                }, 800);
                return;
            }
            // The page image is decoded scaled down before it is encoded.
            Bitmap selectedBitmap = BitmapUtils.decodeScaledBitmap(photoPaths.get(ocrIndex));
            ByteArrayOutputStream ops = new ByteArrayOutputStream();
            int quality = 100;
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, ops);
            String baseStr = EncryptHelper.getBase64(ops.toByteArray());
            // The Base64 text must stay under 1.4 × 1024 × 1024 ≈ 1,468,006 characters, about 1.1
            // MB of JPEG bytes. Each pass lowers JPEG quality by 10 (100, 90, 80 …) and re-encodes
            // from the same bitmap.
            while (baseStr.length() > 1.4 * 1024 * 1024) {
                quality -= 10;
                // reset discards the previous attempt so the new JPEG is not appended to it.
                ops.reset();
                selectedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, ops);
                baseStr = EncryptHelper.getBase64(ops.toByteArray());
            }
            OcrRecognizer.create(ocrClient).recognize(baseStr, new PdfOcrCallback(this));
        }).start();
    }
}
