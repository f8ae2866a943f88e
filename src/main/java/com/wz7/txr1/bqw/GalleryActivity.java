/*
 * Lets the user pick photos from device albums, then acts on them according to flags read from the
 * launching intent. Depending on those flags it runs text recognition, builds a PDF, returns one
 * photo as a replacement, or starts AdProgressActivity. Album folders reach AlbumSpinnerAdapter
 * through a cursor loader, and each chosen folder is shown in a GalleryFragment. The current
 * selection arrives in selectedPhotos through GalleryViewModel's LiveData. Recognition walks
 * imagePaths one photo at a time using currentIndex and collects text in ocrResults before opening
 * OcrDetailActivity. PDF creation fills pdfImagePaths off the UI thread, picks a name, builds the
 * file, saves a ScannerDoc record and opens DocCreateActivity.
 */
package com.wz7.txr1.bqw;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.wz7.txr1.bqw.adapter.AlbumSpinnerAdapter;
import com.wz7.txr1.bqw.bean.CustomDoc;
import com.wz7.txr1.bqw.bean.GalleryPhoto;
import com.wz7.txr1.bqw.bean.ImageFolder;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;
import com.wz7.txr1.bqw.fragment.GalleryFragment;
import com.wz7.txr1.bqw.service.OcrService;
import com.wz7.txr1.bqw.view.AlbumSpinner;
import com.youdao.sdk.app.EncryptHelper;

import app.scan.GalleryOcrCallback;
import app.scan.GalleryPhotoOcrCallback;
import f.p.a.a.imaging.BitmapUtils;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.imaging.FileUtils;
import app.scan.imaging.GalleryLoaderFactory;
import f.p.a.a.imaging.PdfConfig;
import f.p.a.a.imaging.PdfCreateTask;
import f.p.a.a.imaging.VipDialog;
import app.scan.ocr.BaiduOcrHelper;
import f.p.a.a.listener.PdfCreateListener;
import app.scan.viewmodel.GalleryViewModel;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;

import app.translate.Language;
import app.translate.OcrRecognizer;
import app.translate.OcrRequest;

import io.realm.Sort;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import n.a.a.g_2;

public class GalleryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemSelectedListener {

    @BindView(R.id.ivIndicator)
    public ImageView       ivIndicator    ;
    @BindView(R.id.tvPageTitle)
    public TextView        tvPageTitle    ;
    @BindView(R.id.clPageTitle)
    public ConstraintLayout clPageTitle    ;
    @BindView(R.id.tvImport)
    public TextView        tvImport       ;

    // 是否多选
    public boolean isMulti;
    // 是否替换照片
    public boolean isReplace;
    // 是否图片转为pdf
    public boolean isPhotoToPdf;
    // 是否拍照ocr
    public boolean isFastOcr;
    /**
     * Recognised text for each photo, in photo order. A string of spaces stands in for a photo
     * that could not be decoded.
     */
    public List<String> ocrResults = new ArrayList<>();
    /**
     * Paths of the PNG copies written by createPdf. It is emptied in onClick before each PDF run,
     * and it also supplies the page count, the stored photoPath JSON and the paths handed to the
     * OCR service.
     */
    public ArrayList<String> pdfImagePaths = new ArrayList<>();
    public SPUtils prefs = SPUtils.getInstance();
    // 相册
    public AlbumSpinner albumSpinner;
    // 相册数据库适配器
    public AlbumSpinnerAdapter albumAdapter;
    // 已选择图片
    public ArrayList<GalleryPhoto> selectedPhotos;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_gallery;
    }
    /**
     * Built again by showOcrLoadingDialog on every run; runOcrOnPhotos checks it before switching
     * to the result screen.
     */
    public g_2 ocrLoadingDialog;
    public g_2 pdfLoadingDialog;
    @Override
    public void onSingleBuy() {
        super.onSingleBuy();
        PayUtil.setGoodInfo(String.valueOf(System.currentTimeMillis()),singlePurchaseProductName);
        // Once payment succeeds, recognition restarts from the first photo with an empty result
        // list. It reuses the imagePaths and scannerDoc built by the llImport branch of onClick,
        // so that branch must have run first.
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("single_pay_money", "2"),() -> {
            currentIndex = 0;
            ocrResults.clear();
            showOcrLoadingDialog();
            runOcrOnPhotos();
        });
    }

    @Override
    public void onRewardGranted(int requestCode) {
        super.onRewardGranted(requestCode);
        // 48 is the request code that onClick passes to showRewardVideo when no free PDF credit is
        // left. A granted reward therefore creates the PDF without spending a credit.
        if(requestCode == 48){
            createPdf();
        }
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        // All four mode flags default to false; with none of them set, the import button just
        // starts AdProgressActivity.
        isMulti = getIntent().getBooleanExtra("isMulti", false);
        GalleryPhoto galleryPhoto = getIntent().getParcelableExtra("galleryPhoto");
        isReplace = getIntent().getBooleanExtra("isReplace", false);
        isPhotoToPdf = getIntent().getBooleanExtra("isPhotoToPDF", false);
        isFastOcr = getIntent().getBooleanExtra("isFastOcr", false);

        // 检查权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // With storage access already granted, the album loader starts at once. Otherwise it
            // starts from onRequestPermissionsResult once request 1 is granted.
            initGalleryLoader();
        } else {      // 权限缺失
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 1);
        }

        // 初始化相册数据库适配器
        albumAdapter = new AlbumSpinnerAdapter(this, null, false);
        // 初始化相册视图
        albumSpinner = new AlbumSpinner(this);
        albumSpinner.attachTo(clPageTitle);
        albumSpinner.setOnItemSelectedListener(this);
        // The adapter starts with no cursor; onLoadFinished swaps the album cursor in later.
        albumSpinner.setAdapter(albumAdapter);

        selectedPhotos = new ArrayList<>();
        // The label reads count/text, for example "0/" followed by the import_photo string. The
        // observer below keeps the count current except in replace mode, which shows the plain
        // text.
        tvImport.setText(String.format("%s/%s",0,getString(R.string.import_photo)));

        if (isReplace) {
            // In replace mode the photo handed in by the caller starts out selected.
            if (galleryPhoto != null) {
                selectedPhotos.add(galleryPhoto);
            }
            tvImport.setText(R.string.import_photo);
        }

        GalleryViewModel galleryViewModel = ViewModelProviders.of(this).get(GalleryViewModel.class);
        LiveData<List<GalleryPhoto>> galleryPhotos = galleryViewModel.getPhotos();
        galleryPhotos.observe(this, new Observer<List<GalleryPhoto>>() {
            @Override
            public void onChanged(List<GalleryPhoto> galleryPhotos) {
                // Every change replaces the whole selection with the view model's list, including
                // any photo added above in replace mode.
                selectedPhotos.clear();
                selectedPhotos.addAll(galleryPhotos);
                if (!isReplace)
                    tvImport.setText(String.format("%s/%s",selectedPhotos.size(),getString(R.string.import_photo)));
            }
        });

        // Baidu authorization finishes asynchronously. Until onResult runs, baiduAuthorized stays
        // false, and PDFs get the default new-file name.
        initBaiduOcr();
        initYoudaoOcr();

        // The button's drawable is removed unless this is a PDF run by a non-VIP with no
        // free_create_pdf credit left, which is the one case that needs a reward video.
        if (!isPhotoToPdf || ShareHelper.isVip() || prefs.getInt("free_create_pdf",0) > 0) {
            tvImport.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Both arrays are checked for length first, since an interrupted request can
                // return them empty.
                if (permissions.length > 0 && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 已获得读写内存卡权限
                        initGalleryLoader();
                    }
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // The adapter drops its cursor when the loader resets.
        albumAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (data == null) {
            return;
        }
        albumAdapter.swapCursor(data);
        // Showing a folder is posted to the main looper rather than run inside the loader
        // callback. The cursor is moved to row 0, so the first listed folder is shown by default.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                data.moveToPosition(0);
                showFolderFragment(ImageFolder.valueOf(data));
            }
        });
    }

    /**
     * Index in imagePaths of the photo being recognised; runOcrOnPhotos stops once this equals
     * imagePaths.size().
     */
    public int currentIndex;
    public List<String> imagePaths;
    public ScannerDoc scannerDoc;
    /**
     * Created along with the activity on the main thread, so delayed work posted here from OCR
     * threads runs on the UI thread.
     */
    public Handler handler = new Handler();

    @OnClick({R.id.ivPageBack, R.id.tvPageTitle, R.id.llImport})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvPageTitle:
                if (albumSpinner.isShowing())
                    return;

                albumSpinner.show();
                break;
            case R.id.llImport:
                // Every action needs at least one selected photo.
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_photo);
                    return;
                }

                // Fast OCR resolves each photo's content URI to a file path and records the paths
                // as JSON on a new, unsaved ScannerDoc. It then starts recognition through the
                // quota check.
                if (isFastOcr) {
                    currentIndex = 0;
                    ocrResults.clear();
                    imagePaths = new ArrayList<>();
                    for (GalleryPhoto photo : selectedPhotos) {
                        imagePaths.add(UriUtils.uri2File(photo.getContentUri()).getAbsolutePath());
                    }
                    scannerDoc = new ScannerDoc();
                    scannerDoc.realmSet$fileName(getString(R.string.new_create_file));
                    scannerDoc.realmSet$photoPath(new Gson().toJson(imagePaths));

                    startOcrWithQuota();
                    break;
                }

                // A non-VIP with free_create_pdf at 0 or below must watch a reward video (code
                // 48). Otherwise a non-VIP spends one credit, for example 2 becomes 1, and a VIP
                // spends none.
                if (isPhotoToPdf) {
                    pdfImagePaths.clear();
                    if (!ShareHelper.isVip() && prefs.getInt("free_create_pdf",0) <= 0) {
                        showRewardVideo(null,48);
                        return;
                    }
                    if (!ShareHelper.isVip()) {
                        prefs.put("free_create_pdf",prefs.getInt("free_create_pdf",0)-1);
                    }
                    createPdf();
                    return;
                }

                // Replace mode returns only the first selected photo to the caller.
                if (isReplace) {
                    Intent intent = new Intent();
                    intent.putExtra("isGallery", true);
                    intent.putExtra("replaceGalleryPhoto", selectedPhotos.get(0));
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }

                AdProgressActivity.start(this, 0);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is also the cursor row, so the cursor is moved there before
        // ImageFolder reads it.
        Cursor c = albumAdapter.getCursor();
        c.moveToPosition(position);
        ImageFolder folder = ImageFolder.valueOf(c);
        String albumTitle = folder.isAll() ? getString(R.string.all_photo) : folder.displayName;
        tvPageTitle.setText(albumTitle);

        showFolderFragment(folder);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 初始化相册
     */
    public final void initGalleryLoader() {
        // Uses loader id 1 with this activity as callbacks. onCreateLoader supplies the loader,
        // and onLoadFinished receives its cursor.
        LoaderManager.getInstance(this).initLoader(1, null, this);
    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return GalleryLoaderFactory.createLoader(this);
    }

    /**
     * 展示相片
     */
    public final void showFolderFragment(ImageFolder folder) {
        // An empty folder leaves the current fragment in place.
        if (folder.count == 0L) return;

        Log.i("onAlbumSelect", "onAlbumSelect: "+ new Gson().toJson(selectedPhotos));

        // The fragment gets the current selectedPhotos list. commitAllowingStateLoss lets the
        // replace go through even after the activity state has been saved.
        GalleryFragment fragment = GalleryFragment.newInstance(folder, isMulti, selectedPhotos);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment,
                GalleryFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * 初始化百度ocr
     */
    public final void initBaiduOcr() {
        // 初始化授权
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                String token = result.getAccessToken();
                // Written from the SDK callback. startOcrService and createPdf read it later to
                // decide whether Baidu is used.
                baiduAuthorized = true;
                Log.i("BaiDuOcr", "onResult: " + token);
            }

            @Override
            public void onError(OCRError error) {
                Log.i("BaiDuOcr", "ocrError: " + error.getMessage());
                baiduAuthorized = false;
            }
        }, this);
    }

    public boolean baiduAuthorized;
    public OcrRequest ocrRequest;

    /**
     * 初始化有道ocr
     */
    public final void initYoudaoOcr() {
        // This request is used by every recognition in runOcrOnPhotos, with a timeout of 100000
        // and automatic language detection.
        OcrRequest.Builder ocrBuilder = new OcrRequest.Builder();
        ocrBuilder.source("youdaoocr");
        ocrBuilder.timeout(100000);
        ocrBuilder.language(Language.AUTO.getCode());

        ocrRequest = ocrBuilder.build();
    }

    /**
     * 显示加载框
     */
    public final void showLoadingDialog(String content) {
        // Each call builds a new dialog in pdfLoadingDialog, which the PDF completion callback
        // reads later.
        pdfLoadingDialog = g_2.u(this);
        pdfLoadingDialog.h(R.layout.dialog_loading);
        pdfLoadingDialog.e(false);
        pdfLoadingDialog.f(false);
        pdfLoadingDialog.c(R.color.bg_90000);

        pdfLoadingDialog.d(helper -> {
            ((TextView)helper.k(R.id.tvLoadingContent)).setText(content);
            // 旋转动画
            final ImageView ivLoading = (ImageView) helper.k(R.id.ivLoading);
            // The icon makes one full turn around its centre every 2500 ms at constant speed and
            // repeats without end.
            Animation loadingAnim = new RotateAnimation(0, 360,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            loadingAnim.setDuration(2500);
            loadingAnim.setInterpolator(new LinearInterpolator());
            loadingAnim.setRepeatCount(Animation.INFINITE);
            loadingAnim.setRepeatMode(Animation.RESTART);
            ivLoading.startAnimation(loadingAnim);
        });

        pdfLoadingDialog.t();
    }

    /**
     * 权限检查
     */
    public final void startOcrWithQuota() {
        // 需要会员时弹出支付弹窗
        if (ShareHelper.needsVipForOcr()) {
            // Request code 64 sends the pay result back through onActivityResult, where only a VIP
            // result restarts recognition.
            showPayDialog("",64);
            return;
        }

        showOcrLoadingDialog();

        runOcrOnPhotos();

        // Every started run lowers free_ocr by one, for example 3 becomes 2, whether or not the
        // user is a VIP. For VIPs, this month's count also goes up by one.
        prefs.put("free_ocr", SPUtils.getInstance().getInt("free_ocr", 0) - 1);
        // 会员累计ocr次数
        if (ShareHelper.isVip())
            ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
    }

    /**
     * 显示ocr加载动效框
     */
    public final void showOcrLoadingDialog() {
        ocrLoadingDialog = g_2.u(this);
        ocrLoadingDialog.h(R.layout.dialog_ocr_loading);
        ocrLoadingDialog.e(false);
        ocrLoadingDialog.f(false);
        ocrLoadingDialog.c(R.color.bg_90000);

        ocrLoadingDialog.d(helper -> {
            final ImageView ivOcrMove = (ImageView) helper.k(R.id.ivMove);
            // Posting waits until the image has been laid out, since getHeight() returns 0 before
            // layout. The image then slides down by its own height every 1500 ms, without end.
            ivOcrMove.post(() -> {
                int height = ivOcrMove.getHeight();
                // 图片上下位移
                final TranslateAnimation ocrMoveAnim = new TranslateAnimation(0, 0, 0, height);
                ocrMoveAnim.setDuration(1500);
                ocrMoveAnim.setInterpolator(new LinearInterpolator());
                ocrMoveAnim.setRepeatCount(Animation.INFINITE);
                ocrMoveAnim.setRepeatMode(Animation.RESTART);
                ivOcrMove.startAnimation(ocrMoveAnim);
            });

        });

        ocrLoadingDialog.t();
    }

    /**
     * 执行ocr
     */
    public final void runOcrOnPhotos() {
        // Each call handles only the photo at currentIndex, on a new thread. It ends either by
        // handing the image to the recogniser or by calling itself again for the next photo.
        new Thread(() -> {
            // Once every photo is done, the result screen opens after 800 ms on the UI thread. It
            // receives ocrResults as JSON and the unsaved scannerDoc, and this activity then
            // finishes.
            if (currentIndex == imagePaths.size()) {
                handler.postDelayed(() -> {
                    if (ocrLoadingDialog != null && ocrLoadingDialog.m())
                        ocrLoadingDialog.j();

                    Intent intent = new Intent(this, OcrDetailActivity.class);
                    intent.putExtra("scannerResultJson", new Gson().toJson(ocrResults));
                    intent.putExtra("scannerDoc", scannerDoc);
                    startActivity(intent);

                    finish();
                },800);
                return;
            }

            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(imagePaths.get(currentIndex));
            // A photo that fails to decode gets the no-text mark, as an OCR error does, and the
            // next photo starts.
            if (bitmap == null) {
                ocrResults.add("    ");
                currentIndex++;
                runOcrOnPhotos();
                return;
            }
            // Encoding starts at full JPEG quality. While the Base64 text is longer than the
            // limit, the image is re-encoded 10 points lower each pass: 100, then 90, then 80.
            int quality = 100;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            String imagesData = EncryptHelper.getBase64(baos.toByteArray());
            while (imagesData.length() > 1468006) {
                quality -= 10;
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                imagesData = EncryptHelper.getBase64(baos.toByteArray());
            }
            OcrRecognizer.create(ocrRequest).recognize(imagesData, new GalleryOcrCallback(this));
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and a non-null data intent are required before any request code is looked
        // at.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        boolean isVip = data.getBooleanExtra("isVip", false);
        switch (requestCode) {
            case 1:
                openPhotoEditor();
                break;
            case 64:
                // After a VIP result, the VIP dialog's callback restarts recognition from the
                // first photo with an empty result list.
                if (!isVip) return;
                dismissPayDialog();
                VipDialog.showVipDialogWithCallback(this, () ->{
                    currentIndex = 0;
                    ocrResults.clear();
                    showOcrLoadingDialog();
                    runOcrOnPhotos();
                });
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到照片编辑页
     */
    public final void openPhotoEditor() {
        // Prevents opening the editor twice when it is already the top activity.
        if (ActivityUtils.getTopActivity() instanceof PhotoEditorActivity) {
            return;
        }

        Intent intent = new Intent(this, PhotoEditorActivity.class);
        intent.putExtra("isGallery", true);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selectPhoto", selectedPhotos);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 开启ocr服务
     */
    public final synchronized void startOcrService(int fileId) {
        // synchronized, so concurrent callers write the three preferences and start the service
        // one at a time. Without Baidu authorization, nothing is stored or started.
        if (!baiduAuthorized) return;
        prefs.put("photo_path",new Gson().toJson(pdfImagePaths));
        prefs.put("scanner_fileId",fileId);
        prefs.put("scanner_done",false);
        startService(new Intent(this, OcrService.class));
    }

    /**
     * 保存图片扫描件
     */
    public final void saveScannerDoc(String path,String fileName,CustomDoc doc) {
        Realm instance = Realm.getDefaultInstance();
        RealmQuery<ScannerDoc> query = instance.where(ScannerDoc.class);
        query.sort("fileId", Sort.DESCENDING);
        // The highest stored fileId, found by sorting descending, gives the next id. An empty
        // table gives 1, and a highest id of 7 gives 8.
        ScannerDoc scannerDoc = query.findFirst();

        long maxFileId = 0;
        if (scannerDoc != null)
            maxFileId = scannerDoc.realmGet$fileId();

        instance.beginTransaction();
        ScannerDoc fileEntity = instance.createObject(ScannerDoc.class,maxFileId + 1);
        fileEntity.realmSet$fileName(fileName);
        fileEntity.realmSet$pageCount(pdfImagePaths.size());
        fileEntity.realmSet$filePath(path);
        fileEntity.realmSet$fileType("PDF");
        fileEntity.realmSet$fileContent("");
        fileEntity.realmSet$createTime(System.currentTimeMillis());
        fileEntity.realmSet$updateTime(System.currentTimeMillis());
        fileEntity.realmSet$photoPath(new Gson().toJson(pdfImagePaths));
        fileEntity.realmSet$repeatIndex(doc.repeatIndex);
        fileEntity.realmSet$originalFileName(doc.originalFileName);
        instance.commitTransaction();
        // 进行ocr，生成转换文档
        startOcrService(fileEntity.realmGet$fileId());
        Log.i("saveToDatabase", "saveToDatabase: " + fileEntity.toString());

        // The intent is built from fileEntity before instance.close(), because a Realm object's
        // fields cannot be read once its instance is closed.
        Intent intent = new Intent(GalleryActivity.this, DocCreateActivity.class);
        intent.putExtra("scannerDoc",fileEntity);
        startActivity(intent);
        instance.close();
        finish();
    }

    /**
     * 生成pdf
     */
    public final void createPdf() {
        showLoadingDialog(getString(R.string.create_pdf));

        // Decoding and PNG writing run off the UI thread. A photo that fails to decode is skipped,
        // so pdfImagePaths can hold fewer paths than selectedPhotos.
        new Thread(() -> {

            for (GalleryPhoto photo : selectedPhotos) {
                Bitmap bitmap = BitmapUtils.decodeScaledBitmap(UriUtils.uri2File(photo.getContentUri()).getAbsolutePath());
                if (bitmap == null) continue;
                File pngFile = ShareHelper.saveBytesToFile(ShareHelper.bitmapToPngBytes(bitmap),
                        FileUtils.createImageFile(this,"photo").getAbsolutePath());

                pdfImagePaths.add(pngFile.getAbsolutePath());
            }

            // Date suffix of the file name, in yyyy.MM.dd form.
            String dateString = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
            CustomDoc customDoc;

            // 百度ocr未授权生成新命名. With no photo decoded there is no first page to recognise
            // either, and the empty PDF fails with the usual toast.
            if (!baiduAuthorized || pdfImagePaths.isEmpty()) {
                // This branch names the file at once. The other branch has Baidu read the first
                // page and passes dateString to GalleryPhotoOcrCallback, which supplies the name.
                String name = getString(R.string.new_create_file);
                customDoc = createCustomDoc(name,dateString,false);
                generatePdf(customDoc.fileName,customDoc);
            } else {
                //百度ocr生成默认命名
                BaiduOcrHelper.recognize(this,pdfImagePaths.get(0),new GalleryPhotoOcrCallback(this,dateString));
            }
        }).start();
    }

    /**
     * 生成pdf
     */
    public final void generatePdf(String pdfName ,CustomDoc doc) {
        // 设置pdf参数
        PdfConfig pdfConfig = new PdfConfig();
        // Fixed layout: A4 pages, no margins, image quality "50", aspect ratio kept, white
        // background and no encryption.
        pdfConfig.setPageNumberStyle(0);
        pdfConfig.setImageQuality(String.valueOf(50));
        pdfConfig.setPageSize("A4");
        pdfConfig.setEncryptPdf(false);
        pdfConfig.setFitContent(false);
        pdfConfig.setMargins(0,0,0,0);
        pdfConfig.setImageScaleMode("maintain_aspect_ratio");
        pdfConfig.setBackgroundColor(Color.WHITE);

        // 图片列表
        pdfConfig.setImagePaths(pdfImagePaths);
        pdfConfig.setFileName(pdfName);

        String outputPath = FileUtils.getDocFilesDir(this).getAbsolutePath();
        // The PDF is written into the app's document directory under pdfName.
        PdfCreateTask task = new PdfCreateTask(pdfConfig, outputPath, new PdfCreateListener() {
            @Override
            public void onCreateStarted() {
                // pdf生成任务开始回调
                Log.i("createPdf", "onPDFCreationStarted: ");
            }

            @Override
            public void onCreateFinished(boolean success, String outputFilePath) {
                // pdf生成完成回调
                Log.i("createPdf", "success: " + success + "    path: " + outputFilePath);

                // The result is handled on the UI thread. When m() holds, the loading dialog's j()
                // is scheduled 1000 ms later, and a failure only shows a toast.
                runOnUiThread(() -> {
                    if (pdfLoadingDialog != null && pdfLoadingDialog.m()) {
                        new Handler().postDelayed(() -> pdfLoadingDialog.j(),1000);
                    }

                    if (!success){
                        ToastUtils.showShort(R.string.toast_create_pdf_fail);
                        return;
                    }

                    // saveScannerDoc stores the record, opens DocCreateActivity and finishes this
                    // activity before the event is posted.
                    saveScannerDoc(outputFilePath,pdfName,doc);
                    EventBus.getDefault().post(new UpdateDocEvent(true));
                });
            }
        });

        task.execute();
    }

    /**
     * 普通图转pdf命名
     */
    public final CustomDoc createCustomDoc(String name,String nowTime,boolean isBracket) {
        // Names longer than 20 characters are cut to their first 18. A 21-character name becomes
        // 18 characters long, and a 20-character name is kept.
        if (name.length() > 20) {
            name = name.substring(0, 18);
        }
        Realm instance = Realm.getDefaultInstance();
        RealmQuery<ScannerDoc> pdf = instance.where(ScannerDoc.class);
        // Looks for the PDF with this original name that has the highest repeatIndex.
        pdf.equalTo("fileType", "PDF");
        pdf.equalTo("originalFileName", name);
        pdf.sort("repeatIndex", Sort.DESCENDING);
        ScannerDoc scannerDoc = pdf.findFirst();
        // Read before the instance, opened on the caller's worker thread, is closed there.
        int repeatIndex = scannerDoc == null ? 0 : scannerDoc.realmGet$repeatIndex() + 1;
        instance.close();

        // The first use of a name gives name-date with index 0. A repeat uses the next index: a
        // stored index of 2 gives 3, written as Notes(3)- plus the date when isBracket is set and
        // Notes3- plus the date otherwise.
        if (scannerDoc == null) {
            return new CustomDoc(String.format("%s-%s", name, nowTime), 0 ,name);
        } else {
            return new CustomDoc(String.format(isBracket ? "%s(%s)-%s" : "%s%s-%s", name, repeatIndex, nowTime), repeatIndex, name);
        }
    }

    // Accessors for GalleryOcrCallback and GalleryPhotoOcrCallback.
    public static List<String> getOcrResults(GalleryActivity activity) { return activity.ocrResults; }
    public static int getCurrentIndex(GalleryActivity activity) { return activity.currentIndex; }
    public static void setCurrentIndex(GalleryActivity activity, int index) { activity.currentIndex = index; }
    public static void runOcrOnPhotosFor(GalleryActivity activity) { activity.runOcrOnPhotos(); }
    public static CustomDoc buildCustomDoc(GalleryActivity activity, String name, String nowTime, boolean isBracket) { return activity.createCustomDoc(name, nowTime, isBracket); }
    /** The Baidu answer comes off the UI thread, so the PDF task is started on it. */
    public static void generatePdfFor(GalleryActivity activity, String pdfName, CustomDoc doc) { activity.runOnUiThread(() -> activity.generatePdf(pdfName, doc)); }
}
