/*
 * Lets the user review a batch of camera or gallery photos page by page, rotate, crop, replace or
 * delete pages, pick one filter for the whole set, and export it as a PDF. Paths arrive either as
 * a JSON list from the camera or as parcelable gallery photos. photoPaths, galleryPhotos and the
 * adapter's per-page caches stay index-aligned with the pager position in currentPosition. Export
 * runs on a worker thread: each page's bitmap is built, filtered and written as PNG into pdfPaths,
 * optionally named through OCR, then turned into a PDF. On success the PDF is stored in Realm as a
 * ScannerDoc and handed to DocCreateActivity. The OCR token is requested at setup, and ocrReady
 * decides whether export goes through recognition and whether the OCR service is started.
 */
package com.wz7.txr1.bqw;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.bfy.adlibrary.BFYAdMethod;
import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wz7.txr1.bqw.adapter.PhotoEditorAdapter;
import com.wz7.txr1.bqw.bean.CustomDoc;
import com.wz7.txr1.bqw.bean.GalleryPhoto;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;
import com.wz7.txr1.bqw.service.OcrService;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import app.scan.PhotoOcrCallback;
import f.scanner.image.core.filter.FilterType;
import f.p.a.a.listener.PdfCreateListener;
import app.scan.ocr.BaiduOcrHelper;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.imaging.BitmapUtils;
import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.PdfConfig;
import f.p.a.a.imaging.PdfCreateTask;

import io.realm.Sort;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import me.pqpo.smartcropperlib.view.CropImageView;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.i_2;

/**
 * 图片编辑修图
 */
public class PhotoEditorActivity extends BaseActivity {
    /**
     * Each of the five filters has a preview image, a label and a border view. A click on a
     * preview shows its border and raises its label alpha, after resetFilterBorders has hidden
     * every border.
     */
    @BindView(R.id.ivBlackWhitePic)
    public ImageView ivBlackWhitePic;
    @BindView(R.id.tvBlackWhite)
    public TextView tvBlackWhite;
    @BindView(R.id.blackWhiteBorder)
    public View blackWhiteBorder;
    @BindView(R.id.ivGrayPic)
    public ImageView ivGrayPic;
    @BindView(R.id.tvGray)
    public TextView tvGray;
    @BindView(R.id.grayBorder)
    public View grayBorder;
    @BindView(R.id.ivEnhancePic)
    public ImageView ivEnhancePic;
    @BindView(R.id.tvEnhance)
    public TextView tvEnhance;
    @BindView(R.id.enhanceBorder)
    public View enhanceBorder;
    @BindView(R.id.ivSharpenPic)
    public ImageView ivSharpenPic;
    @BindView(R.id.tvSharpen)
    public TextView tvSharpen;
    @BindView(R.id.sharpenBorder)
    public View sharpenBorder;
    @BindView(R.id.ivOriginalPic)
    public ImageView ivOriginalPic;
    @BindView(R.id.tvOriginal)
    public TextView tvOriginal;
    @BindView(R.id.originalBorder)
    public View originalBorder;
    /**
     * Visible in place of the pager only while the crop menu is open; it is loaded from the
     * adapter's cached bitmap for the current page.
     */
    @BindView(R.id.ivCropView)
    public CropImageView ivCropView;
    @BindView(R.id.tvPageIndicator)
    public TextView tvPageIndicator;
    @BindView(R.id.lnPageIndicator)
    public LinearLayout lnPageIndicator;
    @BindView(R.id.tvExport)
    public TextView tvExport;
    @BindView(R.id.tvReplace)
    public TextView tvReplace;
    @BindView(R.id.tvDelete)
    public TextView tvDelete;
    @BindView(R.id.tvFullCrop)
    public TextView tvFullCrop;
    @BindView(R.id.tvSmartCrop)
    public TextView tvSmartCrop;
    /**
     * clCropMenu and clEditorMenu are swapped by tvCrop, tvCancelCrop and tvDoneCrop; each of
     * those clicks shows one menu and hides the other.
     */
    @BindView(R.id.clCropMenu)
    public ConstraintLayout clCropMenu;
    @BindView(R.id.clEditorMenu)
    public ConstraintLayout clEditorMenu;
    @BindView(R.id.viewPager2)
    public ViewPager2 viewPager2;
    /**
     * Page image paths in display order. Index i matches pager page i, galleryPhotos entry i and
     * the adapter's cache keys, so an insert, removal or replacement has to touch all of them at
     * the same index.
     */
    public ArrayList<String> photoPaths;
    /**
     * One GalleryPhoto per path; for camera pages it is built from the file size alone.
     */
    public List<GalleryPhoto> galleryPhotos;
    /**
     * Scratch list rebuilt by each export on its worker thread: one decoded bitmap per page, later
     * overwritten with cached edits and filtered results.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * The filter chosen in the bottom bar; export applies it to each page that has no per-page
     * filtered bitmap in the adapter.
     */
    public FilterType filterType = FilterType.ORIGINAL;
    public PhotoEditorAdapter photoAdapter;
    /**
     * Set by onPageSelected and by the previous and next buttons; refreshFilterPreviews pulls it
     * back by one when it equals the page count.
     */
    public int currentPosition;//当前页面位置
    public SPUtils prefs;
    /**
     * Set only from the OCR token callback. Until that succeeds, an export skips recognition and
     * the background service.
     */
    public boolean ocrReady;
    /**
     * This holds the exported PNG paths in page order. Each export fills it afresh.
     */
    public ArrayList<String> pdfPaths = new ArrayList<>();
    /**
     * Kept so the PDF completion callback in createPdf can reach the dialog that exportPdf opened.
     */
    public g_2 loadingDialog;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_photo_editor;
    }


    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        prefs = SPUtils.getInstance();
        // With the swipe-back gesture off, leaving goes through back press or ivPageBack, and both
        // of those show the exit dialog.
        getSwipeBackLayout().setEnableGesture(false);
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.fitsSystemWindows(false);
        statusBar.statusBarDarkFont(true);
        statusBar.hideBar(BarHide.FLAG_HIDE_BAR);
        statusBar.init();
        // Read only on the camera branch; the gallery branch takes parcelable photos from the
        // nested bundle instead.
        String photoPathJson = getIntent().getStringExtra("photoPathJson");
        if (getIntent().getBooleanExtra("isGallery", false)) {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            // A missing bundle or photo list closes the editor at once, since every later step
            // indexes photoPaths.
            if (bundle == null) {
                finish();
                return;
            }
            galleryPhotos = bundle.getParcelableArrayList("selectPhoto");
            if (galleryPhotos == null) {
                finish();
                return;
            }
            photoPaths = new ArrayList<>();
            for (GalleryPhoto photo : galleryPhotos) {
                // Each content Uri is resolved to a file path, so both sources end up as plain
                // paths for Glide, decoding and export.
                photoPaths.add(UriUtils.uri2File(photo.getContentUri()).getAbsolutePath());
            }
        } else {
            //相机拍摄的图片，合成一个doc
            photoPaths = new Gson().fromJson(photoPathJson, new TypeToken<List<String>>() {
            }.getType());
            // One GalleryPhoto is built per camera path from its file length, keeping
            // galleryPhotos the same length as photoPaths.
            galleryPhotos = new ArrayList<>();
            for (String photoPath : photoPaths) {
                galleryPhotos.add(new GalleryPhoto(1, "image/jpeg", new File(photoPath).length()));
            }
        }
        // Paging, replace and delete controls appear only with two or more pages. With three pages
        // on the first one, the indicator reads 1/3 followed by the page string.
        if (photoPaths.size() > 1) {
            lnPageIndicator.setVisibility(View.VISIBLE);
            tvPageIndicator.setText(String.format("%s/%s%s", currentPosition + 1, photoPaths.size(), getString(R.string.page)));
            tvReplace.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            lnPageIndicator.setVisibility(View.GONE);
            tvReplace.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }
        // currentPosition is still 0 here, so the original-filter thumbnail shows the first page.
        Glide.with(this).load(photoPaths.get(currentPosition)).into(ivOriginalPic);
        //更新滤镜预览图
        refreshFilterPreviews();
        // The adapter is built from photoPaths and holds the bitmap cache, filtered bitmaps and
        // rotations that later edits and the export read.
        photoAdapter = new PhotoEditorAdapter(photoPaths, PhotoEditorActivity.this);
        viewPager2.setAdapter(photoAdapter);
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
                tvPageIndicator.setText(String.format("%s/%s%s", currentPosition + 1, photoPaths.size(), getString(R.string.page)));
                Glide.with(PhotoEditorActivity.this).load(photoPaths.get(currentPosition)).into(ivOriginalPic);
                refreshFilterPreviews();
            }
        });
        // Starts the asynchronous token request; ocrReady stays false until it succeeds.
        initOcr();
        // The export button's drawable is cleared when export needs no reward video, which is the
        // VIP case or a positive free_create_pdf count.
        if (ShareHelper.isVip() || prefs.getInt("free_create_pdf", 0) > 0) {
            tvExport.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 将PDF保存到数据表
     */
    public final void saveToDatabase(String pdfPath, String fileName, CustomDoc customDoc) {
        // Runs on the UI thread from the PDF completion callback. The new id is the highest stored
        // fileId plus one, so an empty table gives 1 and a table whose top id is 7 gives 8.
        Realm realm = Realm.getDefaultInstance();
        long fileId = 0;
        // Sorting by fileId descending and taking the first result gives the current maximum id.
        RealmQuery query = realm.where(ScannerDoc.class);
        query.sort("fileId", Sort.DESCENDING);
        ScannerDoc last = (ScannerDoc) query.findFirst();
        if (last != null) {
            fileId = last.getFileId();
        }
        //编写 Realm 数据库插入语句
        realm.beginTransaction();
        // createObject takes the new primary key; every setter below runs inside the transaction
        // that commitTransaction ends.
        ScannerDoc scannerDoc = realm.createObject(ScannerDoc.class, fileId + 1);
        scannerDoc.setFileName(fileName);
        // The page count comes from photoPaths at save time, which matches pdfPaths because the
        // export wrote one PNG per path.
        scannerDoc.setPageCount(photoPaths.size());
        scannerDoc.setFilePath(pdfPath);
        scannerDoc.setFileType("PDF");
        scannerDoc.setFileContent("");
        scannerDoc.setCreateTime(System.currentTimeMillis());
        scannerDoc.setUpdateTime(System.currentTimeMillis());
        // The exported PNG paths, not the source photos, are stored as the document's pages, as a
        // JSON array.
        scannerDoc.setPhotoPath(new Gson().toJson(pdfPaths));
        scannerDoc.setRepeatIndex(customDoc.repeatIndex);
        scannerDoc.setOriginalFileName(customDoc.originalFileName);
        realm.commitTransaction();
        //开启服务，进行识别
        startOcrService(scannerDoc.getFileId());
        Log.i("saveToDatabase", "saveToDatabase: " + scannerDoc.toString());
        // After committing and starting the OCR service with the new id, the document goes to
        // DocCreateActivity and this editor finishes, so going back from there does not return to
        // the editor.
        Intent intent = new Intent(PhotoEditorActivity.this, DocCreateActivity.class);
        intent.putExtra("scannerDoc", scannerDoc);
        startActivity(intent);
        // The Realm instance is closed only after the record has been used for the service call
        // and the intent.
        realm.close();
        finish();
    }

    /**
     * 创建PDF
     */
    public final void createPdf(String fileName, CustomDoc customDoc) {
        // Builds an unencrypted A4 PDF from pdfPaths with zero margins, aspect-kept images on
        // white, image quality 50, named fileName, in the app's document folder. It is entered
        // from the export worker thread or, through callCreatePdf, from the UI thread.
        PdfConfig config = new PdfConfig();
        config.setPageNumberStyle(0);
        config.setImageQuality(String.valueOf(50));
        config.setPageSize("A4");
        config.setEncryptPdf(false);
        config.setFitContent(false);
        config.setMargins(0, 0, 0, 0);
        config.setImageScaleMode("maintain_aspect_ratio");
        config.setBackgroundColor(Color.WHITE);
        // pdfPaths must already hold the PNGs written by exportPdf; the PDF gets one page per
        // entry, in that order.
        config.setImagePaths(pdfPaths);
        config.setFileName(fileName);
        String outputPath = FileUtils.getDocFilesDir(this).getAbsolutePath();
        PdfCreateTask pdfCreateTask = new PdfCreateTask(config, outputPath, new PdfCreateListener() {
            @Override
            public void onCreateStarted() {
                Log.i("createPdf", "onPDFCreationStarted: ");
            }

            @Override
            public void onCreateFinished(boolean success, String path) {
                Log.i("createPdf", "success: " + success + "    path: " + path);
                // pdf创建完毕
                runOnUiThread(() -> {
                    // Both outcomes go through runOnUiThread, since saveToDatabase starts an
                    // activity and the toast touches the UI; the loadingDialog step is posted 1000
                    // ms later.
                    if (loadingDialog != null && loadingDialog.m()) {
                        new Handler().postDelayed(() -> loadingDialog.j(), 1000);
                    }
                    if (success) {
                        // On success the record is saved, the next screen opens, and
                        // UpdateDocEvent(true) is posted on EventBus for its subscribers. On
                        // failure only a toast appears and the editor stays open.
                        saveToDatabase(path, fileName, customDoc);
                        EventBus.getDefault().post(new UpdateDocEvent(true));
                    } else {
                        ToastUtils.showShort(R.string.toast_create_pdf_fail);
                    }
                });
            }
        });
        pdfCreateTask.execute();
    }


    //合成PDF
    public final void exportPdf() {
        // The dialog opens on the UI thread first. All decoding, filtering and file writing then
        // happens on a new thread so the UI keeps responding.
        showLoadingDialog(getString(R.string.create_pdf));

        new Thread(() -> {
            // Both lists are cleared so a second export starts from empty instead of appending to
            // the previous run's pages.
            bitmaps.clear();
            pdfPaths.clear();
            // First pass: one freshly decoded, scaled bitmap per path, so bitmaps.size() equals
            // photoPaths.size() and the set calls below stay in range.
            for (String photoPath : photoPaths) {
                bitmaps.add(BitmapUtils.decodeScaledBitmap(photoPath));
            }
            // Second pass: pages with an entry in the adapter's bitmap cache, such as those stored
            // by crop and replace, use that bitmap. With three pages and cache key 1, pages 0 and
            // 2 keep their decoded bitmap and page 1 takes the cached one.
            SparseArray<Bitmap> bitmapCache = photoAdapter.getBitmapCache();
            for (int i = 0; i < bitmapCache.size(); i++) {
                int position = bitmapCache.keyAt(i);
                Bitmap bitmap = bitmapCache.valueAt(i);
                bitmaps.set(position, bitmap);
            }
            // Third pass: the global filterType is applied only where the adapter has no filtered
            // bitmap for the page; pages with an entry are left as they are, and ORIGINAL changes
            // nothing.
            for (int i = 0; i < bitmaps.size(); i++) {
                if (photoAdapter.getFilteredBitmaps().get(i) == null) {
                    switch (filterType) {
                        case BLACK_WHITE:
                            bitmaps.set(i, applyBlackWhite(bitmaps.get(i)));
                            break;
                        case GRAY:
                            // The gray branch stores back the same bitmap object that it passed to
                            // applyGray.
                            Bitmap bitmap = bitmaps.get(i);
                            applyGray(bitmap);
                            bitmaps.set(i, bitmap);
                            break;
                        case ENHANCE:
                            bitmaps.set(i, applyEnhance(bitmaps.get(i)));
                            break;
                        case SHARPEN:
                            bitmaps.set(i, applySharpen(bitmaps.get(i)));
                        default:
                            //原图则不进行处理
                            break;
                    }
                }
            }
            //保存处理后的图片
            for (Bitmap bitmap : bitmaps) {
                // Each final bitmap is written as PNG into a new image file and its path appended,
                // so pdfPaths follows page order.
                File file = ShareHelper.saveBytesToFile(ShareHelper.bitmapToPngBytes(bitmap), FileUtils.createImageFile(PhotoEditorActivity.this, "photo").getAbsolutePath());
                pdfPaths.add(file.getAbsolutePath());
            }
            // The yyyy.MM.dd stamp becomes the name suffix. When OCR is ready, only the first page
            // is recognised, and PhotoOcrCallback receives this activity and the stamp.
            String dateString = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
            //如果baidu识别引擎没有初始化完成，就不进行识别
            if (!ocrReady) {
                // Without OCR the default new-file title is the base name, with a plain number and
                // no brackets when earlier PDFs share it. The PDF is then started straight from
                // this worker thread, and the return skips recognition.
                CustomDoc customDoc = buildCustomDoc(getString(R.string.new_create_file), dateString, false);
                createPdf(customDoc.fileName, customDoc);
                return;
            }
            //识别
            BaiduOcrHelper.recognize(PhotoEditorActivity.this, pdfPaths.get(0), new PhotoOcrCallback(PhotoEditorActivity.this, dateString));
        }).start();
    }

    /**
     * Returns the bitmap it was given, after passing it to BitmapUtils.grayscaleBitmap.
     */
    public final Bitmap applyGray(Bitmap originalBitmap) {
        BitmapUtils.grayscaleBitmap(originalBitmap);
        return originalBitmap;
    }

    public final Bitmap applyBlackWhite(Bitmap originalBitmap) {
        return BitmapUtils.binarizeBitmap(originalBitmap);
    }

    /**
     * requireNonNull makes a failed decode throw here on the export thread. The factor is the one
     * refreshFilterPreviews uses, so the preview matches the exported page.
     */
    public final Bitmap applyEnhance(Bitmap originalBitmap) {
        return BitmapUtils.adjustColorScale(Objects.requireNonNull(originalBitmap), 1.2125984F);
    }

    /**
     * Uses the same factor as the sharpen preview, so the thumbnail and the export agree.
     */
    public final Bitmap applySharpen(Bitmap originalBitmap) {
        return BitmapUtils.sharpenBitmap(originalBitmap, 1.2125984F);
    }

    /**
     * Requests a token for the OCR SDK with this activity as context. The listener only sets
     * ocrReady, which exportPdf and startOcrService read; a failure is logged and leaves exports
     * on the no-OCR path.
     */
    public final void initOcr() {
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
                ocrReady = true;
                Log.i("BaiDuOcr", "onResult: access token received");
            }

            @Override
            public void onError(OCRError error) {
                // 调用失败
                Log.i("BaiDuOcr", "ocrError: " + error.getMessage());
                ocrReady = false;
            }
        }, this);
    }

    /**
     * Rebuilds the four filter thumbnails for the current page. Four threads each decode the page
     * again, apply one filter and post the result to its ImageView on the UI thread, so the
     * thumbnails may appear in any order.
     */
    public final void refreshFilterPreviews() {
        // After the last page is deleted, currentPosition equals the new size: with pages 0 to 2
        // and the third removed, the size becomes 2 and the position goes from 2 to 1.
        if (currentPosition == photoPaths.size()) {
            currentPosition = currentPosition - 1;
        }
        new Thread(() -> {
            Bitmap enhanceBitmap = BitmapUtils.decodeScaledBitmap(photoPaths.get(currentPosition));
            enhanceBitmap = BitmapUtils.adjustColorScale(Objects.requireNonNull(enhanceBitmap), 1.2125984F);
            Bitmap finalEnhanceBitmap = enhanceBitmap;
            runOnUiThread(() -> ivEnhancePic.setImageBitmap(finalEnhanceBitmap));
        }).start();

        new Thread(() -> {
            Bitmap sharpenBitmap = BitmapUtils.decodeScaledBitmap(photoPaths.get(currentPosition));
            sharpenBitmap = BitmapUtils.sharpenBitmap(sharpenBitmap, 1.2125984F);
            Bitmap finalSharpenBitmap = sharpenBitmap;
            runOnUiThread(() -> ivSharpenPic.setImageBitmap(finalSharpenBitmap));
        }).start();

        new Thread(() -> {
            Bitmap grayBitmap = BitmapUtils.decodeScaledBitmap(photoPaths.get(currentPosition));
            grayBitmap = BitmapUtils.grayscaleBitmap(grayBitmap);
            Bitmap finalBitmap = grayBitmap;
            runOnUiThread(() -> ivGrayPic.setImageBitmap(finalBitmap));
        }).start();
        new Thread(() -> {
            Bitmap bwBitmap = BitmapUtils.decodeScaledBitmap(photoPaths.get(currentPosition));
            bwBitmap = BitmapUtils.binarizeBitmap(bwBitmap);
            Bitmap finalBitmap = bwBitmap;
            runOnUiThread(() -> ivBlackWhitePic.setImageBitmap(finalBitmap));
        }).start();
    }

    /**
     * Code 16 is the one llExport passes to showRewardVideo, so a granted reward runs the export
     * without decrementing the free count.
     */
    @Override
    public void onRewardGranted(int requestCode) {
        super.onRewardGranted(requestCode);
        switch (requestCode) {
            case 16:
                exportPdf();
                break;
        }
    }

    /**
     * Handles only an OK result for request code 1, which both options in showReplaceDialog use;
     * the replacement goes in at currentPosition.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode != 1) {
            return;
        }
        // Gallery results carry a GalleryPhoto whose Uri is resolved to a path and also stored in
        // galleryPhotos; camera results carry only a replacePath string.
        if (data.getBooleanExtra("isGallery", false)) {
            GalleryPhoto replaceGalleryPhoto = data.getParcelableExtra("replaceGalleryPhoto");
            if (replaceGalleryPhoto == null) {
                return;
            }
            String path = UriUtils.uri2File(replaceGalleryPhoto.getContentUri()).getPath();
            photoPaths.set(currentPosition, path);
            galleryPhotos.set(currentPosition, replaceGalleryPhoto);
            // The new cache entry makes crop and export use the replacement image for this page.
            photoAdapter.getBitmapCache().put(currentPosition, BitmapUtils.decodeScaledBitmap(path));
        } else {
            String replacePath = data.getStringExtra("replacePath");
            photoPaths.set(currentPosition, replacePath);
            photoAdapter.getBitmapCache().put(currentPosition, BitmapUtils.decodeScaledBitmap(replacePath));
        }
        // The page's rotation is dropped, the page is redrawn and the current filter applied
        // again, then the thumbnails reload for the new image.
        photoAdapter.rotations.delete(currentPosition);
        photoAdapter.notifyItemChanged(currentPosition);
        photoAdapter.setFilterMode(filterType);
        Glide.with(this).load(photoPaths.get(currentPosition)).into(ivOriginalPic);
        refreshFilterPreviews();
    }

    /**
     * 页面拦截，显示退出弹框
     */
    @Override
    public void onBackPressed() {
        // Back press never leaves directly; only confirming the exit dialog finishes the activity.
        showExitDialog();
    }

    /**
     * One handler for the filter previews, paging, export, page edits and crop buttons, chosen by
     * view id.
     */
    @OnClick({R.id.ivOriginalPic, R.id.ivPageBack, R.id.ivPreviousPage, R.id.ivNextPage, R.id.ivGrayPic, R.id.ivEnhancePic, R.id.ivBlackWhitePic, R.id.ivSharpenPic, R.id.llExport, R.id.tvRotateLeft, R.id.tvRotateRight, R.id.tvCrop, R.id.tvReplace, R.id.tvDelete, R.id.tvCancelCrop, R.id.tvFullCrop, R.id.tvSmartCrop, R.id.tvDoneCrop})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each filter case sets filterType, which export reads, and gives the adapter the same
            // mode for the pages it shows.
            case R.id.ivSharpenPic:
                filterType = FilterType.SHARPEN;
                resetFilterBorders();
                sharpenBorder.setVisibility(View.VISIBLE);
                tvSharpen.setAlpha(1f);
                photoAdapter.setFilterMode(FilterType.SHARPEN);
                break;
            case R.id.ivBlackWhitePic:
                filterType = FilterType.BLACK_WHITE;
                resetFilterBorders();
                blackWhiteBorder.setVisibility(View.VISIBLE);
                tvBlackWhite.setAlpha(1f);
                photoAdapter.setFilterMode(FilterType.BLACK_WHITE);
                break;
            case R.id.ivEnhancePic:
                filterType = FilterType.ENHANCE;
                resetFilterBorders();
                enhanceBorder.setVisibility(View.VISIBLE);
                tvEnhance.setAlpha(1f);
                photoAdapter.setFilterMode(FilterType.ENHANCE);
                break;
            case R.id.ivGrayPic:
                filterType = FilterType.GRAY;
                resetFilterBorders();
                grayBorder.setVisibility(View.VISIBLE);
                tvGray.setAlpha(1f);
                photoAdapter.setFilterMode(FilterType.GRAY);
                break;
            case R.id.ivOriginalPic:
                filterType = FilterType.ORIGINAL;
                resetFilterBorders();
                originalBorder.setVisibility(View.VISIBLE);
                tvOriginal.setAlpha(1f);
                photoAdapter.setFilterMode(FilterType.ORIGINAL);
                break;
            case R.id.ivPageBack:
                showExitDialog();
                break;
            case R.id.ivPreviousPage:
                // The arrows stop at the ends: on page 0 previous stays at 0, and with 4 pages on
                // index 3 next stays at 3. A changed item then triggers onPageSelected.
                int previousPage = currentPosition - 1;
                if (previousPage < 0) {
                    previousPage = 0;
                }
                currentPosition = previousPage;
                viewPager2.setCurrentItem(currentPosition, true);
                break;
            case R.id.ivNextPage:
                int nextPage = currentPosition + 1;
                if (nextPage >= photoPaths.size()) {
                    nextPage = photoPaths.size() - 1;
                }
                currentPosition = nextPage;
                viewPager2.setCurrentItem(currentPosition, true);
                break;
            case R.id.llExport:
                // Export is allowed for VIP users or while free_create_pdf is positive, and each
                // non-VIP export uses one, so 2 becomes 1. Otherwise a reward video is offered
                // with code 16 and the export waits for onRewardGranted.
                if (ShareHelper.isVip() || prefs.getInt("free_create_pdf", 0) > 0) {
                    if (!ShareHelper.isVip()) {
                        prefs.put("free_create_pdf", prefs.getInt("free_create_pdf", 0) - 1);
                    }
                    exportPdf();
                } else {
                    showRewardVideo(null, 16);
                    return;
                }
                break;
            case R.id.tvDelete:
                //移除对应的数据和图片
                galleryPhotos.remove(currentPosition);
                // The page leaves both path lists, the adapter's bitmap cache and filtered bitmaps
                // at the same index, and shiftAfterRemoval gets that index, before the pager is
                // notified.
                photoPaths.remove(currentPosition);
                photoAdapter.getBitmapCache().delete(currentPosition);
                photoAdapter.getFilteredBitmaps().remove(Integer.valueOf(currentPosition));
                photoAdapter.shiftAfterRemoval(currentPosition);
                photoAdapter.notifyItemRemoved(currentPosition);
                // This must run before the next lines, because refreshFilterPreviews is what clamps
                // currentPosition after the last page was deleted.
                refreshFilterPreviews();
                tvPageIndicator.setText(String.format("%s/%s%s", currentPosition + 1, photoPaths.size(), getString(R.string.page)));
                Glide.with(this).load(photoPaths.get(currentPosition)).into(ivOriginalPic);
                // Delete is only visible with two or more pages, so at least one page always
                // remains. At one page the paging, replace and delete controls are hidden.
                if (photoPaths.size() == 1) {
                    lnPageIndicator.setVisibility(View.GONE);
                    tvReplace.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                }
                break;
            case R.id.tvReplace:
                //替换
                showReplaceDialog();
                break;
            // Rotation is held per page by the adapter in 90-degree steps; replace and crop clear
            // it for their page.
            case R.id.tvRotateLeft:
                //向左旋转
                photoAdapter.rotateItem(-90, currentPosition);
                break;
            case R.id.tvRotateRight:
                //向右旋转
                photoAdapter.rotateItem(90, currentPosition);
                break;
            case R.id.tvCrop:
                //裁剪
                clEditorMenu.setVisibility(View.GONE);
                // Crop mode hides the pager, the editor menu and export, and shows the crop view
                // loaded with the current page's cached bitmap.
                clCropMenu.setVisibility(View.VISIBLE);
                tvExport.setVisibility(View.GONE);
                ivCropView.setImageToCrop(photoAdapter.getBitmapCache().get(currentPosition));
                ivCropView.setVisibility(View.VISIBLE);
                viewPager2.setVisibility(View.GONE);
                break;
            case R.id.tvCancelCrop:
                //取消裁剪
                clCropMenu.setVisibility(View.GONE);
                // Cancel only restores the editor layout; the page and its cache are unchanged.
                clEditorMenu.setVisibility(View.VISIBLE);
                tvExport.setVisibility(View.VISIBLE);
                ivCropView.setVisibility(View.GONE);
                viewPager2.setVisibility(View.VISIBLE);
                break;
            case R.id.tvFullCrop:
                //裁剪全图
                tvSmartCrop.setBackgroundColor(Color.TRANSPARENT);
                // Full and smart crop work as a two-tab toggle: the chosen tab gets the rounded
                // background and tv_131415 text, and the other turns transparent with white text.
                tvFullCrop.setBackgroundResource(R.drawable.shape_bg_white_right_corner);
                tvFullCrop.setTextColor(ContextCompat.getColor(this, R.color.tv_131415));
                tvSmartCrop.setTextColor(Color.WHITE);
                ivCropView.E();
                break;
            case R.id.tvSmartCrop:
                //裁剪智能边界
                tvSmartCrop.setBackgroundResource(R.drawable.shape_bg_white_left_corner);
                tvFullCrop.setBackgroundColor(Color.TRANSPARENT);
                tvSmartCrop.setTextColor(ContextCompat.getColor(this, R.color.tv_131415));
                tvFullCrop.setTextColor(Color.WHITE);
                // Smart mode reloads the cached bitmap into the crop view.
                ivCropView.setImageToCrop(photoAdapter.getBitmapCache().get(currentPosition));
                break;
            case R.id.tvDoneCrop:
                //完成裁剪
                clCropMenu.setVisibility(View.GONE);
                clEditorMenu.setVisibility(View.VISIBLE);
                tvExport.setVisibility(View.VISIBLE);
                ivCropView.setVisibility(View.GONE);
                viewPager2.setVisibility(View.VISIBLE);
                //获取裁剪后的bitmap
                Bitmap bitmap = ivCropView.f();
                //保存裁剪后的图片，并存入photoAdapter缓存
                // The path goes in on the UI thread, at the cropped page's place once the file is
                // written (pages may have been swiped or deleted meanwhile).
                String cropped = photoPaths.get(currentPosition);
                // PNG encoding and the file write happen off the UI thread; only the path swap is
                // posted back.
                new Thread(() -> {
                    File file = ShareHelper.saveBytesToFile(ShareHelper.bitmapToPngBytes(bitmap), FileUtils.createImageFile(this, "crop").getAbsolutePath());
                    runOnUiThread(() -> {
                        int page = photoPaths.indexOf(cropped);
                        if (page >= 0) photoPaths.set(page, file.getAbsolutePath());
                    });
                }).start();
                // The cache and redraw use currentPosition right away, while the path waits for
                // the write, so the page shows the crop before its file exists; the page's
                // rotation is cleared.
                photoAdapter.getBitmapCache().put(currentPosition, bitmap);
                photoAdapter.rotations.delete(currentPosition);
                photoAdapter.notifyItemChanged(currentPosition);
                break;
        }
    }


    /**
     * 重置滤镜框框
     */
    public final void resetFilterBorders() {
        // Hides all five borders and sets all five labels to tv_666 before a click marks one as
        // chosen.
        originalBorder.setVisibility(View.GONE);
        enhanceBorder.setVisibility(View.GONE);
        blackWhiteBorder.setVisibility(View.GONE);
        sharpenBorder.setVisibility(View.GONE);
        grayBorder.setVisibility(View.GONE);
        tvOriginal.setTextColor(ContextCompat.getColor(this, R.color.tv_666));
        tvEnhance.setTextColor(ContextCompat.getColor(this, R.color.tv_666));
        tvBlackWhite.setTextColor(ContextCompat.getColor(this, R.color.tv_666));
        tvSharpen.setTextColor(ContextCompat.getColor(this, R.color.tv_666));
        tvGray.setTextColor(ContextCompat.getColor(this, R.color.tv_666));

    }

    /**
     * 显示编辑页面退出的弹框
     */
    public final void showExitDialog() {
        // Only the tvSure handler finishes the activity; tvCancel is registered on its own.
        g_2 builder = g_2.u(PhotoEditorActivity.this);
        builder.h(R.layout.dailog_exit_editor);
        builder.c(R.color.bg_90000);
        builder.q(R.id.tvCancel);
        builder.o((dialog, view) -> {
            dialog.j();
            finish();
        }, R.id.tvSure);
        builder.t();
    }

    /**
     * 加载弹框
     */
    public final void showLoadingDialog(String content) {
        // The dialog is stored in loadingDialog before it is shown, so createPdf's completion can
        // reach it. The icon turns a full circle about its centre every 2500 ms at constant speed,
        // repeating without end. The banner container is shown and filled only when
        // ShareHelper.isVip() is true.
        g_2 builder = g_2.u(this);
        builder.h(R.layout.dialog_loading);
        builder.e(false);
        builder.f(false);
        builder.c(R.color.bg_90000);
        builder.d(dialog -> {
            TextView tvLoadingContent = (TextView) dialog.k(R.id.tvLoadingContent);
            tvLoadingContent.setText(content);
            ImageView ivLoading = (ImageView) dialog.k(R.id.ivLoading);
            // 开始旋转
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(2500);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            ivLoading.startAnimation(rotateAnimation);

            FrameLayout flBannerAd = (FrameLayout) dialog.k(R.id.flBannerAd);
            if (ShareHelper.isVip()) {
                flBannerAd.setVisibility(View.VISIBLE);
                BFYAdMethod.showBannerAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), flBannerAd);
            }
        });
        loadingDialog = builder;
        builder.t();
    }

    /**
     * 自定义名字
     */
    public final CustomDoc buildCustomDoc(String originalFileName, String currentTime, boolean isBracket) {
        // Names over 20 characters are cut to their first 18: a 25-character title keeps 18, and
        // one of exactly 20 stays whole. The cut name is both the query key and the stored
        // originalFileName, so later files with the same title count on from it.
        if (originalFileName.length() > 20) {
            originalFileName = originalFileName.substring(0, 18);
        }
        Realm realm = Realm.getDefaultInstance();
        // Finds the PDF with this base name and the highest repeatIndex. No match means the name
        // is new.
        RealmQuery query = realm.where(ScannerDoc.class);
        query.equalTo("fileType", "PDF");
        query.equalTo("originalFileName", originalFileName);
        query.sort("repeatIndex", Sort.DESCENDING);
        ScannerDoc scannerDoc = (ScannerDoc) query.findFirst();
        // Read before the instance, opened on the export's worker thread, is closed there.
        int repeatIndex = scannerDoc == null ? 0 : scannerDoc.getRepeatIndex() + 1;
        realm.close();
        if (scannerDoc == null) {
            // A new name gets index 0 and the form base name, hyphen, day stamp, with no number.
            return new CustomDoc(String.format("%s-%s", originalFileName, currentTime), 0, originalFileName);
        }
        // A later file with the same base name takes the highest stored repeatIndex plus one. With
        // "Doc" and a stored index of 2, isBracket gives "Doc(3)-" plus the date, and otherwise
        // "Doc3-" plus the date.
        return new CustomDoc(String.format(isBracket ? "%s(%s)-%s" : "%s%s-%s", originalFileName, repeatIndex, currentTime), repeatIndex, originalFileName);
    }

    /**
     * Both choices open their screen with isReplace set and request code 1, which onActivityResult
     * handles; the gallery is asked for a single photo.
     */
    public final void showReplaceDialog() {
        g_2 builder = g_2.u(PhotoEditorActivity.this);
        builder.h(R.layout.dialog_select_media);
        builder.l(Gravity.BOTTOM);
        builder.c(R.color.bg_90000);
        builder.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View animatView) {
                return f_2.c(animatView);
            }

            @Override
            public Animator outAnim(View animatView) {
                return f_2.d(animatView);
            }
        });
        builder.o((dialog, view) -> {
            Intent intent = new Intent(PhotoEditorActivity.this, CameraActivity.class);
            intent.putExtra("isReplace", true);
            startActivityForResult(intent, 1);
            dialog.j();
        }, R.id.tvReplaceCamera);
        builder.o((dialog, view) -> {
            Intent intent = new Intent(PhotoEditorActivity.this, GalleryActivity.class);
            intent.putExtra("isMulti", false);
            intent.putExtra("isReplace", true);
            startActivityForResult(intent, 1);
            dialog.j();
        }, R.id.tvReplaceGallery);
        builder.q(R.id.tvCancel);
        builder.t();
    }

    /**
     * 开启服务进行识别
     */
    public final synchronized void startOcrService(int fileId) {
        // Does nothing when OCR is not ready. Otherwise the page PNG list, the new document id and
        // a scanner_done value of false go into shared preferences before OcrService starts,
        // because its Intent carries no extras.
        if (!ocrReady) {
            return;
        }
        prefs.put("photo_path", new Gson().toJson(pdfPaths));
        prefs.put("scanner_fileId", fileId);
        //服务是否结束标志
        prefs.put("scanner_done", false);
        startService(new Intent(this, OcrService.class));
    }

    // Accessors for PhotoOcrCallback.
    public static CustomDoc callBuildCustomDoc(PhotoEditorActivity activity, String name, String currentTime, boolean isBracket) { return activity.buildCustomDoc(name, currentTime, isBracket); }
    /** The Baidu answer comes off the UI thread, so the PDF task is started on it. */
    public static void callCreatePdf(PhotoEditorActivity activity, String fileName, CustomDoc doc) { activity.runOnUiThread(() -> activity.createPdf(fileName, doc)); }
}
