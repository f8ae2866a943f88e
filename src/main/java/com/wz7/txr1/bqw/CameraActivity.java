/*
 * Runs the camera screen. setupViews reads the isMulti, isFastOcr and isReplace extras, wires the
 * tab bar and the thumbnail strip, and binds CameraX. In single mode each saved shot goes to
 * handOn at once; in multi mode it is added to photoPaths. handOn then either returns one path as
 * a result, starts OCR, or opens PhotoEditorActivity. Fast OCR loops over ocrPaths with pageIndex
 * and ocrResults, using a new thread per page, and CameraOcrCallback drives the loop through the
 * static accessors at the end.
 */
package com.wz7.txr1.bqw;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.Gson;
import com.wz7.txr1.bqw.adapter.TakePhotoPreviewAdapter;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.view.CameraTabView;
import com.wz7.txr1.bqw.view.GridLineView;
import com.youdao.sdk.app.EncryptHelper;

import app.scan.CameraOcrCallback;
import app.scan.CameraOrientationListener;
import app.scan.StringListToken;
import app.translate.Language;
import app.translate.OcrRecognizer;
import app.translate.OcrRequest;
import f.p.a.a.imaging.BitmapUtils;
import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.imaging.VipDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Camera screen over CameraX. The shutter saves a picture into the app's files. A single shot goes
 * on at once; multi shot collects the pictures in the strip until tvNext. They then go to the
 * editor, to fast OCR (OcrDetailActivity), or, in replace mode, back to the editor as replacePath.
 */
public class CameraActivity extends BaseActivity {
    @BindView(R.id.ivGrid)
    public ImageView ivGrid;
    @BindView(R.id.ivFlash)
    public ImageView ivFlash;
    @BindView(R.id.viewFinder)
    public PreviewView viewFinder;
    @BindView(R.id.gridLineView)
    public GridLineView gridLineView;
    @BindView(R.id.tvSwitchTip)
    public TextView tvSwitchTip;
    @BindView(R.id.cameraTabView)
    public CameraTabView cameraTabView;
    @BindView(R.id.ivAlbum)
    public ImageView ivAlbum;
    @BindView(R.id.ivTakePicture)
    public ImageView ivTakePicture;
    @BindView(R.id.clMultiPreview)
    public ConstraintLayout clMultiPreview;
    @BindView(R.id.rvPhotoContent)
    public RecyclerView rvPhotoContent;
    @BindView(R.id.tvNext)
    public TextView tvNext;
    @BindView(R.id.lnAlbum)
    public LinearLayout lnAlbum;
    @BindView(R.id.viewPoint)
    public View viewPoint;
    @BindView(R.id.clBottomMenu)
    public ConstraintLayout clBottomMenu;
    @BindView(R.id.tvImportDoc)
    public TextView tvImportDoc;
    @BindView(R.id.tvTextOcr)
    public TextView tvTextOcr;
    @BindView(R.id.tvAlbum)
    public TextView tvAlbum;

    // 是否连续拍摄
    public boolean isMulti;
    // 是否快速识别
    public boolean isFastOcr;
    // 是否替换照片
    public boolean isReplace;
    /**
     * Created once in setupViews. startCamera binds this same instance, and the flash toggle and
     * the shutter both work on it.
     */
    public ImageCapture imageCapture;
    /**
     * Enabled in setupViews and disabled in onDestroy, so the two calls stay paired.
     */
    public CameraOrientationListener orientationListener;
    /**
     * Multi-shot pictures shown in the strip, in shooting order.
     */
    public List<String> photoPaths = new ArrayList<>();
    /**
     * The adapter shows photoPaths itself. Its delete callback removes items from that same list
     * and notifies, so the list and the strip stay in step.
     */
    public TakePhotoPreviewAdapter photoAdapter;
    // 快速识别：待识别图片、当前页和每页结果
    public List<String> ocrPaths;
    /**
     * Once this reaches ocrPaths.size(), runOcrOnPhotos ends the loop instead of recognising
     * another page.
     */
    public int pageIndex;
    /**
     * One text per page in page order; it is cleared at every startOcr.
     */
    public List<String> ocrResults = new ArrayList<>();
    /**
     * The draft built in handOn, passed as an extra to OcrDetailActivity.
     */
    public ScannerDoc scannerDoc;
    /**
     * Every page's recognizer is built from this one request, with automatic language detection.
     */
    public OcrRequest ocrRequest = new OcrRequest.Builder().source("youdaoocr").timeout(100000)
            .language(Language.AUTO.getCode()).build();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_camera;
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        // All three extras default to false, so a plain start means single shot into the editor.
        isMulti = getIntent().getBooleanExtra("isMulti", false);
        isFastOcr = getIntent().getBooleanExtra("isFastOcr", false);
        isReplace = getIntent().getBooleanExtra("isReplace", false);

        photoAdapter = new TakePhotoPreviewAdapter(this, photoPaths, pos -> {
            // A negative position is ignored, so only a valid index reaches remove.
            if (pos < 0) return;
            photoPaths.remove(pos);
            photoAdapter.notifyItemRemoved(pos);
        });
        rvPhotoContent.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvPhotoContent.setAdapter(photoAdapter);

        // A replacement is always one picture, so its mode cannot be switched.
        cameraTabView.setVisibility(isReplace ? View.GONE : View.VISIBLE);
        // TAB_SINGLE clears both flags, TAB_MULTI sets only isMulti, and TAB_TEXT sets both, so
        // text mode also collects pictures in the strip.
        cameraTabView.setOnTabSelectListener(tab -> {
            isMulti = tab != CameraTabView.TAB_SINGLE;
            isFastOcr = tab == CameraTabView.TAB_TEXT;
            clMultiPreview.setVisibility(isMulti ? View.VISIBLE : View.GONE);
        });
        // The starting tab follows the extras: text takes precedence, then multi, otherwise
        // single.
        cameraTabView.select(isFastOcr ? CameraTabView.TAB_TEXT
                : isMulti ? CameraTabView.TAB_MULTI : CameraTabView.TAB_SINGLE);

        imageCapture = new ImageCapture.Builder().setFlashMode(ImageCapture.FLASH_MODE_OFF).build();
        orientationListener = new CameraOrientationListener(this, this);
        orientationListener.enable();
        startCamera();
    }

    /**
     * Binds the preview and imageCapture to this screen's lifecycle on the back camera.
     */
    public final void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The provider becomes ready asynchronously; the listener runs on the main thread, where
        // binding to the lifecycle is done.
        future.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = future.get();
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(viewFinder.getSurfaceProvider());
                // Unbinding first clears any use cases left from an earlier bind before the
                // preview and imageCapture are bound together.
                cameraProvider.unbindAll();
                cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture);
            } catch (Exception e) {
                // A binding failure is only logged.
                Log.e("CameraActivity", "startCamera: ", e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    @Override
    public void onDestroy() {
        orientationListener.disable();
        super.onDestroy();
    }

    @OnClick({R.id.ivGrid, R.id.ivFlash, R.id.ivTakePicture, R.id.tvNext, R.id.lnAlbum, R.id.tvImportDoc,
            R.id.ivPageBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.ivGrid:
                gridLineView.setVisibility(gridLineView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.ivFlash:
                // flashOn is true when the mode was not ON, so each click flips between ON and
                // OFF, and the icon's selected state shows the new mode.
                boolean flashOn = imageCapture.getFlashMode() != ImageCapture.FLASH_MODE_ON;
                imageCapture.setFlashMode(flashOn ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
                ivFlash.setSelected(flashOn);
                break;
            case R.id.ivTakePicture:
                takePicture();
                break;
            case R.id.tvNext:
                // Pressing tvNext with nothing shot shows a toast and hands nothing on.
                if (photoPaths.isEmpty()) {
                    ToastUtils.showShort(R.string.toast_select_photo);
                    return;
                }
                // A copy is handed on, so later deletions in the strip cannot change the list that
                // the OCR loop walks.
                handOn(new ArrayList<>(photoPaths));
                break;
            case R.id.lnAlbum:
                Intent intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("isMulti", isMulti);
                intent.putExtra("isFastOcr", isFastOcr);
                intent.putExtra("isReplace", isReplace);
                // A gallery replacement comes back here (request 1) and is handed on to the editor.
                if (isReplace) {
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.tvImportDoc:
                startActivity(new Intent(this, ImportFileActivity.class));
                break;
        }
    }

    /**
     * 拍照：保存到应用文件目录
     */
    public final void takePicture() {
        // The saved file's absolute path is what handOn or the strip receives.
        File file = FileUtils.createImageFile(this, "photo");
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                // The callback runs on the main executor, so photoPaths and the adapter are only
                // changed on the main thread.
                if (!isMulti) {
                    handOn(Collections.singletonList(file.getAbsolutePath()));
                    return;
                }
                photoPaths.add(file.getAbsolutePath());
                // The new item is notified at the last index and then scrolled to, so the newest
                // thumbnail is visible.
                photoAdapter.notifyItemInserted(photoPaths.size() - 1);
                rvPhotoContent.scrollToPosition(photoPaths.size() - 1);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                Log.e("CameraActivity", "takePicture: ", exception);
            }
        });
    }

    /**
     * Hands the pictures on: back to the editor in replace mode, to fast OCR, or to the editor.
     */
    public final void handOn(List<String> paths) {
        if (isReplace) {
            Intent intent = new Intent();
            // Replace mode returns only the first path, which is the single shot's path.
            intent.putExtra("replacePath", paths.get(0));
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // The paths become one JSON string typed by StringListToken; both the editor and the draft
        // document take this form.
        String pathJson = new Gson().toJson(paths, new StringListToken(this).getType());
        if (isFastOcr) {
            // ocrPaths keeps the handed list, which the OCR loop walks by pageIndex.
            ocrPaths = paths;
            // This draft document is only passed to OcrDetailActivity; nothing here stores it.
            scannerDoc = new ScannerDoc();
            scannerDoc.realmSet$fileName(getString(R.string.new_create_file));
            scannerDoc.realmSet$photoPath(pathJson);
            startOcrWithQuota();
            return;
        }
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        intent.putExtra("photoPathJson", pathJson);
        startActivity(intent);
        // After starting the editor this screen finishes.
        finish();
    }

    /**
     * OCR gate as in GalleryActivity: pay dialog (request 64) when the quota is used up, otherwise
     * recognise and count the run.
     */
    public final void startOcrWithQuota() {
        if (ShareHelper.needsVipForOcr()) {
            // Request code 64 ties the payment result to onActivityResult below.
            showPayDialog("", 64);
            return;
        }
        startOcr();
        // The stored free_ocr count drops by one on every run that gets past the gate, VIP or not;
        // for example, 3 becomes 2.
        SPUtils.getInstance().put("free_ocr", SPUtils.getInstance().getInt("free_ocr", 0) - 1);
        // 会员累计ocr次数
        if (ShareHelper.isVip())
            ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
    }

    public final void startOcr() {
        // Both are reset before the loop, so a second run starts at page 0 with no old texts.
        pageIndex = 0;
        ocrResults.clear();
        showLoadingDialog();
        runOcrOnPhotos();
    }

    /**
     * Recognises the picture at pageIndex; CameraOcrCallback stores its text, moves to the next page
     * and calls back here. After the last page the results open OcrDetailActivity.
     */
    public final void runOcrOnPhotos() {
        // Each page runs on a new thread, because the bitmap is decoded and compressed there
        // before the request.
        new Thread(() -> {
            // This check comes first, so an empty ocrPaths opens OcrDetailActivity straight away
            // with an empty result list.
            if (pageIndex == ocrPaths.size()) {
                // Dismissing the dialog and starting the next screen happen on the UI thread.
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    Intent intent = new Intent(this, OcrDetailActivity.class);
                    intent.putExtra("scannerResultJson", new Gson().toJson(ocrResults));
                    intent.putExtra("scannerDoc", scannerDoc);
                    startActivity(intent);
                    finish();
                });
                return;
            }
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(ocrPaths.get(pageIndex));
            // JPEG quality 100, 90, 80, ... until the Base64 text is at most 1468006 characters.
            int quality = 100;
            String imagesData;
            // Quality is lowered after each try, so when the loop ends it sits 10 below the
            // quality that was actually sent.
            do {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                imagesData = EncryptHelper.getBase64(baos.toByteArray());
                quality -= 10;
            } while (imagesData.length() > 1468006);
            // A new recognizer is made per page from the shared ocrRequest, and its answer goes to
            // CameraOcrCallback holding this activity.
            OcrRecognizer.create(ocrRequest).recognize(imagesData, new CameraOcrCallback(this));
        }).start();
    }

    @Override
    public void onSingleBuy() {
        super.onSingleBuy();
        // The order is keyed by the current time in milliseconds with the single purchase name.
        // The amount comes from config key single_pay_money, defaulting to "2", and startOcr is
        // passed as the callback.
        PayUtil.setGoodInfo(String.valueOf(System.currentTimeMillis()), singlePurchaseProductName);
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("single_pay_money", "2"), this::startOcr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            // The gallery's replacement (isGallery, replaceGalleryPhoto) goes on to the editor.
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 64 && data.getBooleanExtra("isVip", false)) {
            dismissPayDialog();
            VipDialog.showVipDialogWithCallback(this, this::startOcr);
        }
    }

    /**
     * These static accessors let the OCR callback read the results and move the loop's state from
     * outside the activity.
     */
    public static List<String> getOcrResults(CameraActivity activity) {
        return activity.ocrResults;
    }

    public static int getPageIndex(CameraActivity activity) {
        return activity.pageIndex;
    }

    public static void setPageIndex(CameraActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
    }

    public static void triggerRecognition(CameraActivity activity) {
        activity.runOcrOnPhotos();
    }

    public static ImageCapture getImageCapture(CameraActivity activity) {
        return activity.imageCapture;
    }
}
