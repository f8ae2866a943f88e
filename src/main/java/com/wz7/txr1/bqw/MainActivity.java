/*
 * Drives the home screen of a document scanner. It lists stored ScannerDoc records from Realm,
 * filtered to one file type, and switches between a grid and a list layout. It also opens the
 * create menu, camera, gallery, import, search, settings and detail screens. setupViews opens the
 * Realm instance, registers with EventBus, builds the adapter and loads PDF records first. After
 * that, loadDocsByType refills the shared docList and hands it to the adapter whenever the type
 * changes, a new intent arrives or an UpdateDocEvent asks for a reload. VIP state from ShareHelper
 * decides whether the VIP icon, guide dialog and full-screen ad appear, and onDestroy unregisters
 * and closes what setupViews opened.
 */
package com.wz7.txr1.bqw;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.wz7.txr1.bqw.adapter.ScannerDocAdapter;
import com.wz7.txr1.bqw.app.MyApplication;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.TagResult;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;
import com.wz7.txr1.bqw.bean.VipEvent;

import app.scanner.common.util.decoration.SpacingItemDecoration;
import f.p.a.a.imaging.PermissionHelper;
import app.scanner.common.util.imaging.PermissionRequester;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.imaging.VipDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.i_2;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ScannerDocAdapter.ItemClickListener {

    @BindView(R.id.ivVip)
    public ImageView ivVip;
    @BindView(R.id.tvDocCount)
    public TextView tvDocCount;
    @BindView(R.id.tvDocType)
    public TextView tvDocType;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    @BindView(R.id.ivArrangeType)
    public ImageView ivArrangeType;

    @BindView(R.id.ivSearch)
    public ImageView ivSearch;

    @BindView(R.id.tvGuideScanner)
    public TextView tvGuideScanner;
    @BindView(R.id.viewPoint)
    public View viewPoint;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    /**
     * Opened in setupViews and closed in onDestroy. Every query and tag insert in this class uses
     * it, so it must not be touched before setupViews or after onDestroy.
     */
    public Realm realm;
    /**
     * Query over all ScannerDoc records of every file type, made once in setupViews. onResume
     * reads its size for the document count and the empty-state check.
     */
    public RealmResults<ScannerDoc> realmDocs;
    /**
     * Detached copies of the records of the current type. The same list object is given to each
     * adapter, and loadDocsByType clears and refills it in place.
     */
    public List<ScannerDoc> docList = new ArrayList<>();
    public ScannerDocAdapter adapter;

    /**
     * Time in milliseconds of the last back press that only showed the exit toast; it is 0 until
     * the first press.
     */
    public long lastBackPressTime;
    /**
     * Starts at 1 to match the two-column grid that setupViews installs.
     */
    public int arrangeMode = 1; //0-列表展示，1-网格展示
    /**
     * Both this and isFastOcr are set by startScan and read by openCamera as intent extras.
     */
    public boolean isMulti; //是否是连续拍摄
    public boolean isFastOcr; //是否是快速识别
    /**
     * Type last loaded by loadDocsByType (PDF, WORD or TXT); onMessageEvent reloads this same
     * type.
     */
    public String docFileType;


    /**
     * Handles the six views bound in MainActivity_ViewBinding. Each navigation branch returns
     * without starting anything when the top activity is already an instance of the target activity.
     */
    @OnClick({R.id.ivSetting, R.id.ivCreateDoc, R.id.ivVip, R.id.tvDocType, R.id.ivArrangeType, R.id.ivSearch})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivSearch:
                //搜索
                if (ActivityUtils.getTopActivity() instanceof SearchActivity) return;
                startActivity(new Intent(MainActivity.this, SearchActivity.class));

                break;
            case R.id.ivVip://购买会员页面
            {
                // Request code 3 is one of the codes onActivityResult answers with the VIP dialog
                // when the result is RESULT_OK.
                openProVip("", 3);
            }
            break;
            case R.id.ivSetting://跳转设置页面
            {
                if (ActivityUtils.getTopActivity() instanceof SettingActivity) return;
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                // Request code 1 makes a RESULT_OK return from settings show the VIP dialog in
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.ivCreateDoc://打开生成文档弹窗
            {
                // permissionTip becomes the explanation text for the missing groups. The storage
                // part is dropped when storage is granted, and the camera part is appended when
                // camera is missing.
                String permissionTip = "\u5B58\u50A8\u6743\u9650\uFF1A\u7528\u4E8E\u9009\u53D6\u76F8\u518C\u7684\u56FE\u7247\u751F\u6210\u6587\u4EF6\n\n";
                String cameraTip = "\u76F8\u673A\u6743\u9650\uFF1A\u7528\u4E8E\u6253\u5F00\u76F8\u673A\u626B\u63CF\u56FE\u7247\u751F\u6210\u6587\u4EF6";
                // For example, with storage granted and camera denied the tip holds only
                // cameraTip. With neither granted it holds both parts, storage first.
                if (PermissionHelper.hasPermissions(MainActivity.this, new String [] {
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}
                    )) {
                    permissionTip = "";
                }
                if (!PermissionHelper.hasPermissions(MainActivity.this, new String [] {
                    "android.permission.CAMERA"}
                    ))
                    permissionTip = permissionTip + cameraTip;
                // permissions covers camera and both storage permissions, so the menu opens
                // directly only when all three are granted.
                if (!PermissionHelper.hasPermissions(MainActivity.this, permissions)) {
                    // scanRequest defaults to true, so the system request is shown only until the
                    // first result comes back. The callback sets it to false whatever the answer,
                    // and every later click with a missing permission takes the toast branch
                    // instead.
                    if (PreferenceUtil.getBoolean("scanRequest", true)) {
                        PermissionRequester.request(MainActivity.this, 123, permissionTip, permissions, new PermissionRequester.ResultCallback() {
                            @Override
                            public void onResult(boolean isPass) {
                                PreferenceUtil.put("scanRequest", false);
                                //用户返回为true，即，已授权，打开选择弹窗
                                if (isPass) {
                                    openCreateDocMenu(MainActivity.this);
                                }
                            }
                        });
                    } else {
                        // Builds the toast by appending a label for each missing group, storage
                        // before camera, and then a common suffix.
                        String msg = "\u8BF7\u5230\u8BBE\u7F6E-\u5E94\u7528-\u6743\u9650\u7BA1\u7406\u4E2D\u5F00\u542F";
                        boolean haveStorage = PermissionHelper.hasPermissions(MainActivity.this, new String [] {
                                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}
                        );
                        if (!haveStorage)
                            msg = msg + "\u5B58\u50A8";
                        boolean haveCamera = PermissionHelper.hasPermissions(MainActivity.this, new String [] {
                                "android.permission.CAMERA"});
                        if (!haveCamera)
                            msg = msg + "\u76F8\u673A";
                        ToastUtils.showShort(msg + "\u6743\u9650");
                    }
                    // Both branches return without opening the menu here; when the request passes,
                    // the callback opens it through openCreateDocMenu.
                    return;
                }
                showCreateDocMenu();
                break;
            }
            case R.id.tvDocType:
                showFileTypeDialog();
                break;
            case R.id.ivArrangeType://切换显示方式
                // Flips between list (0) and a two-column grid (1). The spacing decoration at
                // index 0 is removed before a new one is inserted there, so repeated toggles do
                // not stack spacing, and list mode keeps no decoration.
                if (arrangeMode == 0) {
                    arrangeMode = 1;
                    ivArrangeType.setImageResource(R.mipmap.ic_arrange_grid);
                    rvContent.setLayoutManager(new GridLayoutManager(this, 2));
                    if (rvContent.getItemDecorationCount() > 0)
                        rvContent.removeItemDecorationAt(0);
                    // Spacing is 15 dp converted to pixels for the current screen density.
                    rvContent.addItemDecoration(new SpacingItemDecoration(2, SizeUtils.dp2px(15.0F), true), 0);
                } else {
                    arrangeMode = 0;
                    ivArrangeType.setImageResource(R.mipmap.ic_arrange_type);
                    rvContent.setLayoutManager(new LinearLayoutManager(this));
                    if (rvContent.getItemDecorationCount() > 0)
                        rvContent.removeItemDecorationAt(0);
                }
                // A fresh adapter over the same docList is set so the items are bound again under
                // the new layout mode.
                adapter = new ScannerDocAdapter(this, docList, this);
                adapter.setLayoutMode(arrangeMode);
                rvContent.setAdapter(adapter);
                break;
        }
    }

    /**
     * 获取购买的值，并且检查是否已经拥有会员
     */
    public final void checkVipOrder() {
        // Passes the statistics app id and secret, both VIP product names and the configured money
        // value to PayUtil. The callback marks the user as VIP, posts VipEvent(true) for
        // subscribers, and shows the VIP dialog.
        PayUtil.checkOrderForHome(MyApplication.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(),
                handScannerVipProductName, secondVipProductName, BFYConfig.getOtherParamsForKey("money", "2"),
                true, () -> {
                    ShareHelper.setVip(true);
                    EventBus.getDefault().post(new VipEvent(true));
                    VipDialog.showVipDialogWithCallback(MainActivity.this, null);
                });
    }



    /**
     * Checked as a group before the create menu opens, and passed to PermissionRequester as the
     * set to request.
     */
    public String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Static entry used by the permission callback to open the menu on the given activity.
     */
    public static void openCreateDocMenu(MainActivity activity) {
        activity.showCreateDocMenu();
    }

    public final void openCamera() {
        if (ActivityUtils.getTopActivity() instanceof CameraActivity) return;
        Intent intent = new Intent(MainActivity.this, CameraActivity.class);
        // isMulti and isFastOcr come from the last startScan call; both are false until then.
        intent.putExtra("isMulti", isMulti);
        intent.putExtra("isFastOcr", isFastOcr);
        startActivity(intent);
    }

    public final void openGallery() {
        if (ActivityUtils.getTopActivity() instanceof GalleryActivity) return;
        Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
        // The gallery is always opened for multi-select photo-to-PDF, independent of the isMulti
        // field.
        intent.putExtra("isPhotoToPDF", true);
        intent.putExtra("isMulti", true);
        startActivity(intent);
    }

    public final void loadDocsByType(String type) {
        // Records the type first so a later UpdateDocEvent reloads the same type.
        docFileType = type;
        docList.clear();
        // Sorts with the newest updateTime first and keeps only records whose fileType equals type
        // exactly.
        RealmQuery query = realm.where(ScannerDoc.class);
        query.sort("updateTime", Sort.DESCENDING);
        query.equalTo("fileType", type);
        RealmResults<ScannerDoc> docs = query.findAll();
        // copyFromRealm turns the managed results into standalone objects, so the adapter holds
        // copies that do not follow later database changes until the next reload.
        docList.addAll(realm.copyFromRealm(docs));
        // adapter must already exist, which is why setupViews builds it before the first load.
        adapter.setDocs(docList);
    }

    public final void showFileTypeDialog() {
        g_2 dialog = g_2.u(MainActivity.this);
        dialog.h(R.layout.dialog_file_type);
        dialog.l(Gravity.BOTTOM);
        dialog.b(R.color.bg_90000);
        dialog.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View view) {
                return f_2.c(view);
            }

            @Override
            public Animator outAnim(View view) {
                return f_2.d(view);
            }
        });
        // Each type option's callback sets the header label and reloads docList for that type:
        // PDF, WORD or TXT.
        dialog.p(R.id.tvPdfType, (value, dv) -> {
            tvDocType.setText(R.string.pdf);
            loadDocsByType("PDF");
        });

        dialog.p(R.id.tvWordType, (value, dv) -> {
            tvDocType.setText(R.string.word);
            loadDocsByType("WORD");

        });

        dialog.p(R.id.tvTxtType, (value, dv) -> {
            tvDocType.setText(R.string.txt);
            loadDocsByType("TXT");
        });

        dialog.t();
    }


    /**
     * Stores the capture mode for openCamera. The single-shot option passes false/false and the
     * text-recognition option passes true/true.
     */
    public void startScan(boolean isMulti, boolean isFastOcr) {
        this.isMulti = isMulti;
        this.isFastOcr = isFastOcr;
        openCamera();
    }

    @Override
    public void onItemClick(ScannerDoc doc, int position) {
        Intent intent = new Intent();
        // PDF records open PdfDetailActivity, while WORD and every other type open
        // DocDetailActivity. Each is skipped when that screen is already on top.
        if (doc.realmGet$fileType().equals("PDF")) {
            if (ActivityUtils.getTopActivity() instanceof PdfDetailActivity) return;
            intent.setClass(MainActivity.this, PdfDetailActivity.class);
        } else if (doc.realmGet$fileType().equals("WORD")) {
            if (ActivityUtils.getTopActivity() instanceof DocDetailActivity) return;
            intent.setClass(MainActivity.this, DocDetailActivity.class);

        } else {
            if (ActivityUtils.getTopActivity() instanceof DocDetailActivity) return;
            intent.setClass(MainActivity.this, DocDetailActivity.class);

        }
        // The clicked record is handed over whole under the scannerDoc key.
        intent.putExtra("scannerDoc", doc);
        startActivity(intent);
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled. Codes 1 (settings), 3 (openProVip in onClick) and
        // 145 (guide dialog in setupViews) all show the VIP dialog, and code 2 from the import
        // screen has no case.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1: //返回设置页面
            case 3:
            case 145:
                VipDialog.showVipDialog(MainActivity.this);
                break;
        }

    }

    public final void insertRecommendTags() {
        // Runs only on first use, from setupViews. Each tag gets its own transaction and a
        // creation time of the current milliseconds.
        for (String tag : recommendTag) {
            realm.beginTransaction();
            TagResult tagResult = realm.createObject(TagResult.class);
            tagResult.realmSet$createTime(System.currentTimeMillis());
            tagResult.realmSet$tag(tag);
            realm.commitTransaction();
        }
    }

    /**
     * Filled from R.array.recommend_tag by MainActivity_ViewBinding.
     */
    @BindArray(R.array.recommend_tag)
    public String[] recommendTag;

    @Override
    public void onBackPressed() {
        // A second press within 1000 ms of the toast exits; otherwise the time is stored and the
        // toast shown. For example, presses at 0 ms and 800 ms exit, while presses at 0 ms and
        // 1500 ms show the toast twice.
        if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {//一秒内按返回，直接退出
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus register(this) registration made in setupViews, then releases the
        // instance opened there.
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateDocEvent updateDocEvent) {
       // Events with needEvent false are ignored; otherwise the current type is queried again,
       // which docFileType holds from setupViews onward.
       if (!updateDocEvent.needEvent) return;
        loadDocsByType(docFileType);
    }

    /**
     * Integer.parseInt throws if either configured version is not a whole number. When the update
     * version is newer, the update marker is shown and MyApplication.hasNewVersion is set, which
     * onResume then uses to hide viewPoint.
     */
    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        //初始化版本更新事件
        if(Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            MyApplication.hasNewVersion = true;
            iv_new_update.setVisibility(View.VISIBLE);
        }else {
            MyApplication.hasNewVersion = false;
        }
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // while this activity exists.
        EventBus.getDefault().register(this);
        // Swipe-to-go-back is turned off on the home screen.
        getSwipeBackLayout().setEnableGesture(false);
        // The Realm instance has to be open before realmDocs, insertRecommendTags and
        // loadDocsByType use it.
        realm = Realm.getDefaultInstance();
        checkVipOrder();
        realmDocs = realm.where(ScannerDoc.class).findAll();
        adapter = new ScannerDocAdapter(this, docList, this);
        adapter.setLayoutMode(arrangeMode);
        // Starts in the two-column grid to match arrangeMode 1, with the same 15 dp spacing the
        // toggle uses.
        rvContent.setLayoutManager(new GridLayoutManager(this, 2));
        if (rvContent.getItemDecorationCount() > 0)
            rvContent.removeItemDecorationAt(0);
        rvContent.addItemDecoration(new SpacingItemDecoration(2, SizeUtils.dp2px(15.0F), true), 0);
        rvContent.setAdapter(adapter);
        loadDocsByType("PDF");
        SPUtils spUtils = SPUtils.getInstance();
        // isFirstUse defaults to true, so a fresh install takes the first branch once and stores
        // false. On that launch the free counters start at 0, the recommended tags are seeded, and
        // the VIP guide dialog is skipped.
        boolean isFirstUse = spUtils.getBoolean("isFirstUse", true);
        if (isFirstUse) {
            spUtils.put("isFirstUse", false);
            spUtils.put("free_create_pdf", 0);
            spUtils.put("free_ocr", 0);
            insertRecommendTags();
        } else {
            if (!ShareHelper.isVip()) {
                // Request code 145 brings a RESULT_OK return into onActivityResult, which then
                // shows the VIP dialog.
                showGuideBuyVipDialog("", 145);
            }
        }
        // showFullScreenAd checks VIP status itself, so VIP users get no ad request.
        showFullScreenAd();
    }

    /**
     * 全屏广告
     */
    public final void showFullScreenAd() {
        if (!ShareHelper.isVip()) {
            FullScreenVideoAdCallback fullScreenVideoAdCallback = new FullScreenVideoAdCallback() {
                @Override
                public void OnClose() {
                }

                @Override
                public void error(boolean z, String s, int i) {
                }

                @Override
                public void onRewardSuccessShow() {
                }
            };
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), fullScreenVideoAdCallback);
        }
    }

    /**
     * 显示文档生成菜单
     */
    public final void showCreateDocMenu() {
        // The screen is captured before the menu is built, so the blurred background shows the
        // home screen beneath it.
        Bitmap bitmap = ShareHelper.captureScreen(this);
        g_2 dialog = g_2.u(MainActivity.this);
        dialog.h(R.layout.dialog_create_doc_menu);
        dialog.l(Gravity.BOTTOM);
        // The blurred copy of that capture is set on ivBgView of the menu layout.
        dialog.d(dv -> {
            ImageView ivBgView = (ImageView) dv.k(R.id.ivBgView);
            ivBgView.setImageBitmap(ShareHelper.blurBitmap(MainActivity.this, bitmap));
        });
        dialog.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View view) {
                return f_2.a(view);
            }

            @Override
            public Animator outAnim(View view) {
                return f_2.b(view);
            }
        });
        dialog.p(R.id.tvImportDoc, (value, dv) -> {
            //导入文档

            if (ActivityUtils.getTopActivity() instanceof ImportFileActivity) return;
            Intent intent = new Intent(MainActivity.this, ImportFileActivity.class);
            startActivityForResult(intent, 2);

        });

        //单张拍摄
        dialog.p(R.id.flCamera, (value, dv) -> startScan(false, false));
        //相册上传
        dialog.p(R.id.tvPhotoToPdf, (value, dv) -> {

            openGallery();
        });
        //文字识别
        dialog.p(R.id.tvTextScanner, (value, dv) -> startScan(true, true));

        dialog.q(R.id.ivCancel);

        dialog.t();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result decides. Granted opens the menu, a denial where the
        // system will no longer show a rationale leads to ShareHelper's open-permission dialog,
        // and empty arrays do nothing.
        if (permissions.length > 0 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCreateDocMenu();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                //当用户禁止请求权限时，会提示用户打开权限
                ShareHelper.showOpenPermissionDialog(this);
            }

        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // Only the extras pdf, word and txt switch the list; a missing or other value leaves the
        // current type.
        String showType = intent.getStringExtra("showType");
        if (showType == null) {
            return;
        }
        switch (showType) {
            case "pdf":
                tvDocType.setText(R.string.pdf);
                loadDocsByType("PDF");
                break;
            case "word":
                tvDocType.setText(R.string.word);
                loadDocsByType("WORD");
                break;
            case "txt":
                tvDocType.setText(R.string.txt);
                loadDocsByType("TXT");
                break;

        }
    }

    /**
     * @return 内容布局
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // VIP users see no VIP icon.
        ivVip.setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);
        // The count uses realmDocs, so it covers every file type, not just the one listed.
        tvDocCount.setText(String.format("%s%s", getString(R.string.doc_count), String.valueOf(realmDocs.size())));
        // With no records at all, the type, layout and search controls are hidden and the scan
        // guide is shown.
        if (realmDocs.isEmpty()) {
            tvDocType.setVisibility(View.GONE);
            ivArrangeType.setVisibility(View.GONE);
            ivSearch.setVisibility(View.GONE);
            tvGuideScanner.setVisibility(View.VISIBLE);
        } else {
            tvDocType.setVisibility(View.VISIBLE);
            ivArrangeType.setVisibility(View.VISIBLE);
            ivSearch.setVisibility(View.VISIBLE);
            tvGuideScanner.setVisibility(View.GONE);
        }
        // privacyPolicyShowState sets viewPoint first, and a pending update then always leaves it
        // hidden.
        privacyPolicyShowState(viewPoint);
        if(MyApplication.hasNewVersion) {
            viewPoint.setVisibility(View.GONE);
        }
    }
}
