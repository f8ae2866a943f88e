/*
 * Shows one saved scan document with its title, last update time and page images, and offers
 * actions to run text recognition, share, save the images, rename, edit tags and delete.
 * setupViews reads the document from the launching intent and opens a Realm instance that stays
 * open until onDestroy. It also loads every stored tag, sorted by creation time, into a detached
 * list that the tag dialog and its adapter share. Recognition resets pageIndex and ocrResults,
 * shows a loading dialog and calls runOcrLoop, which opens OcrDetailActivity with the collected
 * text once pageIndex reaches the page count. Rename, tag edit and delete write to Realm, copy
 * rename and tag changes back into the in-memory scannerDoc, and post an UpdateDocEvent.
 */
package com.wz7.txr1.bqw;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wz7.txr1.bqw.adapter.PdfDetailAdapter;
import com.wz7.txr1.bqw.adapter.RecommendTagAdapter;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.TagResult;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;
import com.wz7.txr1.bqw.view.EditTagView;
import com.youdao.sdk.app.EncryptHelper;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import app.scan.CountTextWatcher;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.imaging.VipDialog;
import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.BitmapUtils;
import app.scan.PdfDetailTagListener;
import app.scan.doc.core.OcrResultCallback;
import app.scanner.common.util.decoration.SpacingItemDecoration;
import app.translate.OcrRecognizer;
import app.translate.OcrRequest;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.i_2;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import io.realm.RealmQuery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The layout comes from getLayoutResId. showPayDialog, openProVip, dismissPayDialog and
 * singlePurchaseProductName are used without qualification, so they are inherited from
 * BaseActivity.
 */
public class PdfDetailActivity extends BaseActivity {

    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.tvFileTime)
    public TextView tvFileTime;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    public ScannerDoc scannerDoc;
    /**
     * Recognition output for the current run. It is cleared before every run and serialized as a
     * JSON string array for OcrDetailActivity.
     */
    public List<String> ocrResults = new ArrayList<>();
    /**
     * Page image paths parsed from the document's photoPath JSON. The adapter, the share and save
     * actions, and runOcrLoop all read this list, and its size is the end condition for pageIndex.
     */
    public ArrayList<String> photoPaths;

    /**
     * Both dialogs are kept in fields so code outside their builders can close them: runOcrLoop
     * closes the loading dialog, and the request-2 purchase result closes the share dialog.
     */
    public g_2 ocrLoadingDialog, shareDialog;
    public SPUtils prefs;

    /**
     * Index of the page runOcrLoop encodes next. It is reset to 0 before each recognition run.
     */
    public int pageIndex;
    public Realm realm;
    public OcrRequest ocrClient;
    public RecommendTagAdapter recommendTagAdapter;
    /**
     * Detached copies of every stored tag in ascending createTime order. addTagResult appends the
     * newly created object to the same list. The isSelect flags on these objects hold the
     * recommendation list's selection state.
     */
    public List<TagResult> tagResults;
    public ImageView vipBadge;
    /**
     * Live query result in the same order, used for positional deletes in deleteTagAt.
     */
    public RealmResults<TagResult> tagResultsRealm;
    /**
     * Created with the activity on the main thread, so runnables posted from the recognition
     * worker thread run on the UI thread.
     */
    public Handler handler = new Handler();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pdf_detail;
    }

    /**
     * All five buttons are routed here by the binding class.
     */
    @OnClick({R.id.tvRecognizeWord, R.id.tvShareWord, R.id.tvSavePhoto, R.id.ivPageBack, R.id.ivMoreMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack: {
                finish();
                break;
            }
            case R.id.tvRecognizeWord: {//文字识别
                // When the check requires VIP, the pay dialog opens with request code 1 and
                // nothing else happens. A purchase result under that code starts recognition from
                // onActivityResult.
                if (ShareHelper.needsVipForOcr()) {
                    showPayDialog("", 1);
                    return;
                }
                pageIndex = 0;
                ocrResults.clear();
                showOcrLoadingDialog();
                runOcrLoop();
                // The free counter is decremented on every started run. A missing key reads as 0,
                // so the first decrement stores -1.
                prefs.put("free_ocr", prefs.getInt("free_ocr", 0) - 1);
                // VIP 用户累加本月识别次数
                if (ShareHelper.isVip()) {
                    ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
                }
                break;
            }
            case R.id.tvShareWord: {//分享
                showShareDialog();
                break;
            }
            case R.id.tvSavePhoto: {//保存
                // The result of this screen also arrives under request code 1, so it goes through
                // the same isVip branch in onActivityResult as the pay dialog.
                AdProgressActivity.startForResult(this, 1, photoPaths);
                break;
            }
            case R.id.ivMoreMenu: {//更多菜单
                showMoreMenu();
                break;
            }
        }
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        scannerDoc = getIntent().getParcelableExtra("scannerDoc");
        // Finishing before Realm is opened leaves realm null, which is why onDestroy checks it.
        if (scannerDoc == null) {
            finish();
            return;
        }
        realm = Realm.getDefaultInstance();
        prefs = SPUtils.getInstance();

        // photoPath holds a JSON array of path strings, not a single path.
        photoPaths = new Gson().fromJson(scannerDoc.realmGet$photoPath(), new TypeToken<List<String>>() {
        }.getType());
        tvPageTitle.setText(scannerDoc.realmGet$fileName());
        tvFileTime.setText(TimeUtils.millis2String(scannerDoc.realmGet$updateTime(), "yyyy.MM.dd HH:mm:ss"));
        rvContent.addItemDecoration(new SpacingItemDecoration(2, SizeUtils.dp2px(15.0F), false));
        PdfDetailAdapter pdfDetailAdapter = new PdfDetailAdapter(this, photoPaths, scannerDoc);
        rvContent.setAdapter(pdfDetailAdapter);
        //初始化ocr
        initOcrClient();
        // These tags feed the recommendation chips in the tag dialog.
        RealmQuery<TagResult> tagQuery = realm.where(TagResult.class);
        tagQuery.sort("createTime", Sort.ASCENDING);
        tagResultsRealm = tagQuery.findAll();
        // Unmanaged copies let isSelect be toggled outside a write transaction.
        tagResults = realm.copyFromRealm(tagResultsRealm);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm stays null when setupViews finished early without a document.
        if (realm != null) realm.close();
    }

    /**
     * Builds the request settings used for every page: a fixed source identifier, a timeout of
     * 100000 and automatic language detection.
     */
    public final void initOcrClient() {
        OcrRequest.Builder builder = new OcrRequest.Builder();
        builder.source("youdaoocr");
        builder.timeout(100000);
        builder.language(app.translate.Language.AUTO.getCode());
        ocrClient = builder.build();
    }

    /**
     * Bottom-anchored menu whose three entries open the rename, tag edit and delete dialogs.
     */
    public final void showMoreMenu() {
        g_2 build = g_2.u(this);
        build.h(R.layout.dialog_more_menu)
                .l(Gravity.BOTTOM)
                .b(R.color.bg_90000)
                .g(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View view) {
                        return f_2.c(view);
                    }

                    @Override
                    public Animator outAnim(View view) {
                        return f_2.d(view);
                    }
                })
                .p(R.id.tvRenameFile, (dialog, view) -> {
                    showRenameDialog();
                })
                .p(R.id.tvEditorTag, (dialog, view) -> {
                    showTagEditDialog();
                })
                .p(R.id.tvDeleteFile, (dialog, view) -> {
                    showDeleteDialog();
                })
                .t();
    }

    /**
     * Sharing the document file requires VIP. Without it, openProVip runs with request code 2, and
     * onActivityResult shares the file after a successful purchase. Sharing the page images is
     * open to everyone.
     */
    public final void showShareDialog() {
        shareDialog = g_2.u(this);
        shareDialog.h(R.layout.dialog_share_type)
                .l(Gravity.BOTTOM)
                .c(R.color.bg_90000)
                .f(false)
                .g(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View view) {
                        return f_2.c(view);
                    }

                    @Override
                    public Animator outAnim(View view) {
                        return f_2.d(view);
                    }
                })
                .d(dialog -> {
                    vipBadge = (ImageView) dialog.k(R.id.tvVip);
                    // The badge is hidden for VIP users. It is stored in a field so
                    // onActivityResult can refresh it after a purchase.
                    vipBadge.setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);
                })
                .q(R.id.ivDismiss)
                .o((dialog, view) -> {
                    if (!ShareHelper.isVip()) {
                        openProVip("", 2);
                        return;
                    }
                    ShareHelper.shareImage(this, UriUtils.file2Uri(new File(scannerDoc.realmGet$filePath())));
                    dialog.j();
                }, R.id.clPdfShare)
                .o((dialog, view) -> {
                    ShareHelper.shareImages(this, photoPaths);
                    dialog.j();
                }, R.id.clPhotoShare)
                .t();
    }

    /**
     * Edits the document's tags in a dialog that also lists every stored tag as a recommendation.
     * Confirming writes the editor's list back to the document.
     */
    public final void showTagEditDialog() {
        // Starts with no recommendation selected, whatever the last dialog left.
        for (TagResult tagResult : tagResults) {
            tagResult.isSelect = false;
        }
        //标签列表
        List<String> tagList;
        // An empty tags string yields an empty list. The same list object is cleared and refilled
        // on confirm.
        if (TextUtils.isEmpty(scannerDoc.realmGet$tags())) {
            tagList = new ArrayList<>();
        } else {
            tagList = new Gson().fromJson(scannerDoc.realmGet$tags(), new TypeToken<List<String>>() {
            }.getType());
        }

        g_2 build = g_2.u(this);
        build.h(R.layout.dialog_add_tag)
                .l(Gravity.BOTTOM)
                .c(R.color.bg_90000)
                .f(false)
                .g(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View view) {
                        return f_2.c(view);
                    }
                    @Override
                    public Animator outAnim(View view) {
                        return f_2.d(view);
                    }
                })
                .s(new i_2.r() {
                    @Override
                    public void c(g_2 dialog) {
                        KeyboardUtils.showSoftInput(PdfDetailActivity.this);
                    }
                    @Override
                    public void h(g_2 dialog) {
                        KeyboardUtils.hideSoftInput(PdfDetailActivity.this);
                    }
                })
                .d(dialog -> {
                    TextView tvWordCount = (TextView) dialog.k(R.id.tvWordCount);
                    EditTagView editTagView = (EditTagView) dialog.k(R.id.editTagView);
                    RecyclerView rvRecommendContent = (RecyclerView) dialog.k(R.id.rvRecommendContent);
                    rvRecommendContent.setLayoutManager(ChipsLayoutManager.n0(this).a());
                    recommendTagAdapter = new RecommendTagAdapter(tagResults);
                    recommendTagAdapter.setTagListener(new PdfDetailTagListener(this, editTagView));
                    rvRecommendContent.setAdapter(recommendTagAdapter);

                    editTagView.setTagAddCallBack((tag, isAdd) -> {
                        // The counter shows the current tag count out of 10, for example "3/10".
                        tvWordCount.setText(String.format("%s/10", editTagView.getTagList().size()));
                        if (isAdd) {
                            // New tags are also stored as recommendations. addTagResult skips
                            // names that already exist.
                            addTagResult(tag);
                            recommendTagAdapter.notifyDataSetChanged();
                        }
                    });
                    editTagView.setTagDeletedCallback(() -> {
                        tvWordCount.setText(String.format("%s/10", editTagView.getTagList().size()));
                    });
                    if (tagList.size() > 0) {
                        editTagView.setTagList(tagList);
                    }

                    ImageView ivSure = (ImageView) dialog.k(R.id.ivSure);

                    // The confirm icon turns grey for empty input and yellow otherwise. Typing
                    // also clears any selected recommendation.
                    editTagView.setTagTextChangeCallback(str -> {
                        if (TextUtils.isEmpty(str)) {
                            ivSure.setColorFilter(ContextCompat.getColor(this, R.color.bg_7a));
                        } else {
                            ivSure.setColorFilter(ContextCompat.getColor(this, R.color.tv_FFE000));
                        }
                        for (TagResult tagResult : tagResults) {
                            tagResult.isSelect = false;
                        }
                        if (recommendTagAdapter != null) {
                            recommendTagAdapter.notifyDataSetChanged();
                        }
                    });

                })
                .q(R.id.ivDismiss)
                .n(R.id.clTagView, (dialog, view) -> {
                    EditTagView editTagView = (EditTagView) dialog.k(R.id.editTagView);
                    editTagView.requestInputFocus();
                    KeyboardUtils.showSoftInput(this);
                    for (TagResult tagResult : tagResults) {
                        tagResult.isSelect = false;
                    }
                    if (recommendTagAdapter != null) {
                        recommendTagAdapter.notifyDataSetChanged();
                    }

                })
                .o((dialog, view) -> {
                    // The tag list is rebuilt from the editor after commitInput runs.
                    tagList.clear();
                    EditTagView editTagView1 = (EditTagView) dialog.k(R.id.editTagView);
                    editTagView1.commitInput();
                    tagList.addAll(editTagView1.getTagList());
                    realm.executeTransaction(r -> {
                        // The stored record is found by type, path and name. If none matches,
                        // nothing is written, but the event is still posted and the dialog still
                        // closes.
                        RealmQuery<ScannerDoc> scQuery = r.where(ScannerDoc.class);
                        scQuery.equalTo("fileType", scannerDoc.realmGet$fileType());
                        scQuery.equalTo("filePath", scannerDoc.realmGet$filePath());
                        scQuery.equalTo("fileName", scannerDoc.realmGet$fileName());
                        ScannerDoc tempDoc = scQuery.findFirst();
                        if (tempDoc == null) {
                            return;
                        }
                        tempDoc.realmSet$tags(new Gson().toJson(tagList));
                        tempDoc.realmSet$tagsCount(tagList.size());
                        tempDoc.realmSet$updateTime(System.currentTimeMillis());

                        // Copying the stored values into scannerDoc lets the next tag dialog parse
                        // the new list.
                        scannerDoc.realmSet$tags(tempDoc.realmGet$tags());
                        scannerDoc.realmSet$tagsCount(tempDoc.realmGet$tagsCount());
                        scannerDoc.realmSet$updateTime(tempDoc.realmGet$updateTime());
                    });
                    EventBus.getDefault().post(new UpdateDocEvent(true));
                    dialog.j();
                }, R.id.ivSure)
                .t();

    }


    public final void showDeleteDialog() {
        g_2 build = g_2.u(this);
        build.h(R.layout.dialog_delete_notice)
                .c(R.color.bg_90000)
                .q(R.id.tvCancel)
                .o((dialog, view) -> {
                    deleteDoc();
                    dialog.j();
                }, R.id.tvSure)
                .t();
    }

    /**
     * Looks the record up by fileId and fileType. If there is no match, nothing is deleted and the
     * screen stays open. Otherwise the file on disk is removed before the database row, and the
     * screen closes after notifying listeners.
     */
    public final void deleteDoc() {
        RealmQuery<ScannerDoc> docQuery = realm.where(ScannerDoc.class);
        docQuery.equalTo("fileId", scannerDoc.realmGet$fileId());
        docQuery.equalTo("fileType", scannerDoc.realmGet$fileType());
        ScannerDoc dbDoc = docQuery.findFirst();
        if (dbDoc == null) {
            return;
        }
        File file = new File(dbDoc.realmGet$filePath());
        if (file.exists()) {
            file.delete();
        }
        realm.executeTransaction(r -> {
            dbDoc.deleteFromRealm();
        });
        EventBus.getDefault().post(new UpdateDocEvent(true));
        finish();
    }

    //从数据库删除指定位置的标签
    public final void deleteTagAt(int position) {
        realm.executeTransaction(r -> {
            if (tagResultsRealm.isEmpty()) {
                return;
            }
            tagResultsRealm.deleteFromRealm(position);
        });
    }

    /**
     * Static accessors that give other classes the tag list, positional deletion and the
     * recommendation adapter.
     */
    public static List<TagResult> getTagResults(PdfDetailActivity activity) {
        return activity.tagResults;
    }

    public static void removeTagResult(PdfDetailActivity activity, int position) {
        activity.deleteTagAt(position);
    }

    public static RecommendTagAdapter getRecommendTagAdapter(PdfDetailActivity activity) {
        return activity.recommendTagAdapter;
    }

    /**
     * Rename dialog. It is prefilled with the current title, places the cursor at the end, and
     * shows the title's character count.
     */
    public final void showRenameDialog() {
        g_2 build = g_2.u(this);
        build.h(R.layout.dialog_editor_title)
                .l(Gravity.BOTTOM)
                .f(false)
                .c(R.color.bg_90000)
                .f(false)
                .g(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View view) {
                        return f_2.c(view);
                    }
                    @Override
                    public Animator outAnim(View view) {
                        return f_2.d(view);
                    }
                })
                .s(new i_2.r() {
                    @Override
                    public void c(g_2 dialog) {
                        KeyboardUtils.showSoftInput(PdfDetailActivity.this);
                    }
                    @Override
                    public void h(g_2 dialog) {
                        KeyboardUtils.hideSoftInput(PdfDetailActivity.this);
                    }
                })
                .d(dialog -> {
                    TextView tvWordCount = (TextView) dialog.k(R.id.tvWordCount);
                    EditText etFileTitle = (EditText) dialog.k(R.id.etFileTitle);
                    ImageView ivDeleteWord = (ImageView) dialog.k(R.id.ivDeleteWord);
                    etFileTitle.setFocusable(true);
                    etFileTitle.setFocusableInTouchMode(true);
                    etFileTitle.requestFocus();
                    etFileTitle.setText(tvPageTitle.getText().toString());
                    etFileTitle.setSelection(tvPageTitle.getText().toString().length());
                    tvWordCount.setText(String.valueOf(tvPageTitle.getText().toString().length()));
                    etFileTitle.addTextChangedListener(new CountTextWatcher(this, ivDeleteWord, tvWordCount));
                })
                .q(R.id.ivDismiss)
                .o((dialog, view) -> {
                    // The clear button empties the field, resets the count to 0 and hides itself.
                    TextView tvWordCount = (TextView) dialog.k(R.id.tvWordCount);
                    EditText etFileTitle = (EditText) dialog.k(R.id.etFileTitle);
                    tvWordCount.setText("0");
                    etFileTitle.setText("");
                    ImageView ivDeleteWord = (ImageView) dialog.k(R.id.ivDeleteWord);
                    ivDeleteWord.setVisibility(View.GONE);
                }, R.id.ivDeleteWord)
                .o((dialog, view) -> {
                    EditText etFileTitle = (EditText) dialog.k(R.id.etFileTitle);
                    // Blank or whitespace-only input is rejected with a toast.
                    if (TextUtils.isEmpty(etFileTitle.getText().toString().trim())) {
                        ToastUtils.showShort(R.string.toast_input_title);
                        return;
                    }
                    // Input that exactly matches the stored name closes the dialog without writing
                    // anything.
                    if (etFileTitle.getText().toString().equals(scannerDoc.realmGet$fileName())) {
                        dialog.j();
                        return;
                    }
                    // A trimmed name already used by another record of the same fileType is
                    // rejected.
                    RealmQuery<ScannerDoc> fileNameQuery = realm.where(ScannerDoc.class);
                    fileNameQuery.equalTo("fileType", scannerDoc.realmGet$fileType());
                    fileNameQuery.equalTo("fileName", etFileTitle.getText().toString().trim());
                    if (fileNameQuery.findFirst() != null) {
                        ToastUtils.showShort(R.string.toast_exist_record);
                        return;
                    }
                    String title = etFileTitle.getText().toString().trim();
                    tvPageTitle.setText(title);
                    renameDoc(title);
                    // The shown time is read from the clock here, separately from the updateTime
                    // that renameDoc stores.
                    tvFileTime.setText(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd HH:mm:ss"));
                    dialog.j();
                }, R.id.ivSure)
                .t();
    }

    /**
     * Finds the record by fileId alone. Inside one transaction it sets the name, originalFileName
     * and time, and renames the file on disk while keeping its extension. It then mirrors all four
     * fields into scannerDoc, so later share and delete actions use the new path.
     */
    public final void renameDoc(String title) {
        RealmQuery<ScannerDoc> docQuery = realm.where(ScannerDoc.class);
        docQuery.equalTo("fileId", scannerDoc.realmGet$fileId());
        ScannerDoc dbDoc = docQuery.findFirst();
        if (dbDoc == null) {
            return;
        }
        realm.executeTransaction(r -> {
            dbDoc.realmSet$fileName(title);
            dbDoc.realmSet$originalFileName(title);
            dbDoc.realmSet$updateTime(System.currentTimeMillis());
            dbDoc.realmSet$filePath(FileUtils.renameFileKeepExt(this, scannerDoc.realmGet$filePath(), title));

            scannerDoc.realmSet$fileName(dbDoc.realmGet$fileName());
            scannerDoc.realmSet$originalFileName(dbDoc.realmGet$originalFileName());
            scannerDoc.realmSet$updateTime(dbDoc.realmGet$updateTime());
            scannerDoc.realmSet$filePath(dbDoc.realmGet$filePath());

        });
        EventBus.getDefault().post(new UpdateDocEvent(true));
    }

    /**
     * Each call starts a new thread that handles only the page at pageIndex and passes the encoded
     * image to an OcrResultCallback built with this activity.
     */
    public final void runOcrLoop() {
        new Thread(() -> {
            // This is the end condition. With no pages, size is 0, so the first call goes straight
            // here and opens OcrDetailActivity with an empty list.
            if (pageIndex == photoPaths.size()) {
                // Posted through the main-thread handler because dialog and activity calls must
                // run on the UI thread. The 800 ms delay runs before the loading dialog closes.
                // Request code 291 is not handled in onActivityResult.
                handler.postDelayed(() -> {
                    if (ocrLoadingDialog != null && ocrLoadingDialog.m()) {
                        ocrLoadingDialog.j();
                    }
                    Intent intent = new Intent(PdfDetailActivity.this, OcrDetailActivity.class);
                    intent.putExtra("scannerResultJson", new Gson().toJson(ocrResults));
                    intent.putExtra("scannerDoc", scannerDoc);
                    startActivityForResult(intent, 291);
                }, 800);
                return;
            }
            String imgBase64 = null;
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(photoPaths.get(pageIndex));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int quality = 100;
            //Bitmap.compress(格式, 压缩质量（0-100）, 输出流)
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] byteArray = stream.toByteArray();

            imgBase64 = EncryptHelper.getBase64(byteArray);
            // Re-encodes at quality 10 lower until the Base64 text is at most 1.4 × 1024 × 1024 =
            // 1468006.4 characters. Base64 uses 4 characters per 3 bytes, so that is about 1.1 MB
            // of JPEG data. For example, a 1.2 MB JPEG becomes about 1.6 million characters and is
            // retried at quality 90.
            while (imgBase64.length() > 1.4 * 1024 * 1024) {
                quality -= 10;
                stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                byteArray = stream.toByteArray();
                imgBase64 = EncryptHelper.getBase64(byteArray);
            }
            OcrRecognizer.create(ocrClient).recognize(imgBase64, new OcrResultCallback(this));
        }).start();
    }

    //新标签写入数据库
    public final void addTagResult(String tag) {
        RealmQuery<TagResult> query = realm.where(TagResult.class);
        query.equalTo("tag", tag);
        if (query.findFirst() != null) {
            return;
        }
        realm.beginTransaction();
        TagResult tagResult = realm.createObject(TagResult.class);
        tagResult.realmSet$tag(tag);
        tagResult.realmSet$createTime(System.currentTimeMillis());
        realm.commitTransaction();
        tagResults.add(tagResult);
        recommendTagAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the recognition progress dialog with an endlessly repeating scan animation, and keeps
     * it in ocrLoadingDialog so runOcrLoop can close it.
     */
    private void showOcrLoadingDialog() {
        g_2 build = g_2.u(this);
        build.h(R.layout.dialog_ocr_loading)
                .e(false)
                .f(false)
                .c(R.color.bg_90000)
                .d(dialog -> {
                    ImageView moveIv = (ImageView) dialog.k(R.id.ivMove);
                    // Posted so the view has been laid out and getHeight returns its real height.
                    // The image then slides down by its own height every 1500 ms, restarting from
                    // the top each time.
                    moveIv.post(() -> {
                        int height = moveIv.getHeight();
                        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, height);
                        translateAnimation.setDuration(1500L);
                        translateAnimation.setInterpolator(new LinearInterpolator());
                        translateAnimation.setRepeatCount(-1);
                        translateAnimation.setRepeatMode(Animation.RESTART);
                        moveIv.startAnimation(translateAnimation);
                    });
                });

        // Assigned before the dialog is shown so that a fast finish in runOcrLoop already sees it.
        ocrLoadingDialog = build;

        build.t();
    }

    @Override
    public void onSingleBuy() {
        // The order identifier is the current time in milliseconds. The price comes from the
        // remote parameter single_pay_money, defaulting to "2".
        PayUtil.setGoodInfo(String.valueOf(System.currentTimeMillis()), singlePurchaseProductName);
        String money = BFYConfig.getOtherParamsForKey("single_pay_money", "2");
        // A successful single purchase reruns recognition from the first page without touching
        // either usage counter.
        PayUtil.pay(this, money, () -> {
            pageIndex = 0;
            ocrResults.clear();
            showOcrLoadingDialog();
            runOcrLoop();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        boolean isVip = data.getBooleanExtra("isVip", false);
        // Request 1 restarts recognition after a VIP purchase and counts it for the month.
        if (requestCode == 1) {
            if (isVip) {
                dismissPayDialog();
                VipDialog.showVipDialogWithCallback(this, () -> {
                    pageIndex = 0;
                    ocrResults.clear();
                    showOcrLoadingDialog();
                    runOcrLoop();
                    // VIP 用户累加本月识别次数
                    if (ShareHelper.isVip()) {
                        ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
                    }
                });
            }
        } else if (requestCode == 2) {
            if (!isVip) {
                return;
            }
            if (vipBadge != null) {
                vipBadge.setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);
            }
            VipDialog.showVipDialogWithCallback(this, () -> {
                if (shareDialog != null && shareDialog.m()) {
                    shareDialog.j();
                }
                ShareHelper.shareImage(this, UriUtils.file2Uri(new File(scannerDoc.realmGet$filePath())));
            });
        }
    }
}
