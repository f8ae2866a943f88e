/*
 * Shows a newly created scanned document and lets the user rename it, tag it, share it, or run
 * text recognition over its page images before going back to MainActivity. setupViews reads the
 * ScannerDoc and an optional fileType from the launching intent. It opens one Realm instance that
 * the rename, tag and delete writes here all reuse, and it loads every saved tag into
 * tagResultList. Recognition is driven by the shared pageIndex and ocrResults: recognizePages
 * sends one page per call from a background thread, and once pageIndex reaches the page count it
 * opens OcrDetailActivity with request code 18, whose reply in onActivityResult sets docType and
 * marks ocrDone. Purchases started here come back through onActivityResult with request codes 16
 * and 19, which resume the share or the recognition that was waiting on them.
 */
package com.wz7.txr1.bqw;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.scan.DocCreateCountWatcher;
import app.scan.DocCreateOcrCallback;
import app.scan.DocCreateTagListener;
import f.p.a.a.imaging.BitmapUtils;
import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.imaging.VipDialog;
import com.wz7.txr1.bqw.adapter.RecommendTagAdapter;
import com.wz7.txr1.bqw.adapter.TagAdapter;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.TagResult;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;
import com.wz7.txr1.bqw.view.EditTagView;
import com.youdao.sdk.app.EncryptHelper;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.load.MultiTransformation;
import app.translate.OcrRecognizer;
import app.translate.OcrRequest;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import io.realm.RealmQuery;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.i_2.m_2;
import n.a.a.i_2.r;

public class DocCreateActivity extends BaseActivity {

    @BindView(R.id.tvDocTitle)
    public TextView tvDocTitle;
    @BindView(R.id.tvOcrDocWord)
    public TextView tvOcrDocWord;
    @BindView(R.id.rvTagContent)
    public RecyclerView rvTagContent;
    @BindView(R.id.tvPageCount)
    public TextView tvPageCount;
    @BindView(R.id.ivAlbum)
    public ImageView ivAlbum;
    @BindView(R.id.ivFileType)
    public ImageView ivFileType;
    /**
     * Recommended tag texts from resources; nothing in this class reads this array.
     */
    @BindArray(R.array.recommend_tag)
    public String[] recommendTag;

    public Realm realm;
    /**
     * Live, database-backed query of all tags sorted by createTime ascending; removeTagAt deletes
     * by position in this order.
     */
    public RealmResults<TagResult> tagResults;
    /**
     * Detached copies of tagResults taken once in setupViews, plus managed tags appended by
     * addTag; the recommend adapter shows this list and its isSelect flags are reset before each
     * tag dialog.
     */
    public List<TagResult> tagResultList;
    public RecommendTagAdapter recommendTagAdapter;
    public TagAdapter tagAdapter;
    /**
     * Recognised text collected during one recognition run; each run clears it first and it is
     * sent to OcrDetailActivity as a JSON array.
     */
    public List<String> ocrResults = new ArrayList<>();
    /**
     * Page image paths parsed from the document's photoPath JSON; stays null when that JSON is
     * null.
     */
    public List<String> photoPaths;
    public SPUtils config;

    /**
     * Index of the page recognizePages sends next; reset to 0 before every run and compared with
     * photoPaths.size() to detect the end.
     */
    public int pageIndex;
    /**
     * Kept from the share dialog so that a VIP purchase with request code 16 can hide the badge
     * while the dialog is still open.
     */
    public ImageView vipBadge;
    public g_2 shareDialog;

    public g_2 tagDialog;
    public Handler handler = new Handler();
    public g_2 ocrLoadingDialog;
    public ScannerDoc scannerDoc;
    public List<String> selectedTags = new ArrayList<>();
    public OcrRequest ocrConfig;
    /**
     * Set once OcrDetailActivity returns a result; after that the recognition button only leads
     * back to the main screen.
     */
    public boolean ocrDone;
    public String fileType;
    /**
     * Stays PDF unless the intent's fileType or the recognition result changes it; it picks the
     * share label and the showType sent to MainActivity.
     */
    public FileType docType = FileType.PDF;

    // Static accessors used by the helper callback classes
    public static List<TagResult> getTagResultList(DocCreateActivity activity) {
        return activity.tagResultList;
    }

    public static void removeTag(DocCreateActivity activity, int position) {
        activity.removeTagAt(position);
    }

    public static RecommendTagAdapter getRecommendTagAdapter(DocCreateActivity activity) {
        return activity.recommendTagAdapter;
    }

    public static List<String> getOcrResults(DocCreateActivity activity) {
        return activity.ocrResults;
    }

    public static int getPageIndex(DocCreateActivity activity) {
        return activity.pageIndex;
    }

    /**
     * Stores the new index and returns the same value, so setPageIndex(activity, 3) yields 3.
     */
    public static int setPageIndex(DocCreateActivity activity, int pageIndex) {
        activity.pageIndex = pageIndex;
        return pageIndex;
    }

    /**
     * Starts the next step of recognition using the current pageIndex; the call returns at once
     * because the work runs on a new thread.
     */
    public static void startRecognition(DocCreateActivity activity) {
        activity.recognizePages();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_doc_create;
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        // The document arrives as a parcelable, so scannerDoc is a detached object; database
        // writes below update the stored record and then copy the new values back into it.
        scannerDoc = getIntent().getParcelableExtra("scannerDoc");
        fileType = getIntent().getStringExtra("fileType");
        // Return before the Realm is opened, so a missing document never leaves a Realm instance
        // open.
        if (scannerDoc == null) {
            finish();
            return;
        }
        // Swipe-back is turned off so that leaving the screen always goes through the back or done
        // handlers, which post an update event and restart MainActivity.
        getSwipeBackLayout().setEnableGesture(false);
        realm = Realm.getDefaultInstance();
        tvDocTitle.setText(shortenTitle(scannerDoc.realmGet$fileName()));

        if (scannerDoc.realmGet$photoPath() != null) {
            photoPaths = new Gson().fromJson(scannerDoc.realmGet$photoPath(), new TypeToken<List<String>>() {
            }.getType());
            com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),//圆角
                    new RoundedCornersTransformation(com.blankj.utilcode.util.SizeUtils.dp2px(8), 0, RoundedCornersTransformation.CornerType.ALL)));
            // Shows only the first page, center-cropped with 8 dp rounded corners; this assumes
            // the parsed list has at least one path.
            com.bumptech.glide.Glide.with(DocCreateActivity.this).load(photoPaths.get(0)).apply(requestOptions).into(ivAlbum);
        }
        // Joins the count and the page word with no separator, so a three-page document reads as 3
        // followed by the page string.
        tvPageCount.setText(String.format("%s%s", String.valueOf(scannerDoc.realmGet$pageCount()), getString(R.string.page)));

        tagAdapter = new TagAdapter();
        // The tag list starts empty here; only the add-tag dialog fills the adapter, by giving it
        // a different list.
        tagAdapter.setTags(selectedTags);
        rvTagContent.setAdapter(tagAdapter);
        config = SPUtils.getInstance();
        initOcrConfig();
        RealmQuery<TagResult> tagQuery = realm.where(TagResult.class);
        tagQuery.sort("createTime", Sort.ASCENDING);
        tagResults = tagQuery.findAll();
        // copyFromRealm gives plain objects, so changing them, such as their selection flags,
        // never touches the database.
        tagResultList = realm.copyFromRealm(tagResults);

        // Any non-null value other than WORD is treated as TXT; with no value the document stays
        // PDF and the recognition button stays visible.
        if (fileType != null) {
            if (fileType.equals("WORD")) {
                ivFileType.setImageResource(R.mipmap.ic_doc_file);
                docType = FileType.WORD;
            } else {
                ivFileType.setImageResource(R.mipmap.ic_text_file);
                docType = FileType.TXT;
            }
            tvOcrDocWord.setVisibility(View.GONE);

        }
    }

    @OnClick({R.id.tvDone, R.id.tvOcrDocWord, R.id.flAddTag, R.id.flShareNow, R.id.ivEditorTitle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvDone://返回主页
                returnToMain();
                break;
            case R.id.tvOcrDocWord://开始提取提取
                // After a finished recognition the same button goes home instead of starting a
                // second run.
                if (ocrDone) {
                    returnToMain();
                } else {
                    if (ShareHelper.needsVipForOcr()) {
                        // Request code 19 comes back in onActivityResult, which starts recognition
                        // itself once a VIP purchase is reported.
                        showPayDialog("", 19);
                    } else {
                        pageIndex = 0;
                        ocrResults.clear();
                        showOcrLoadingDialog();
                        recognizePages();
                        // The free-use counter is lowered as soon as a run starts, not when it
                        // succeeds, and can go below zero because its default is 0.
                        config.put("free_ocr", config.getInt("free_ocr", 0) - 1);
                        // VIP users also have this run added to the monthly count kept by
                        // ShareHelper.
                        if (ShareHelper.isVip()) {
                            ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
                        }
                    }
                }
                break;
            case R.id.ivEditorTitle://编辑文件标题
                showEditTitleDialog();
                break;
            case R.id.flAddTag://添加标签
                // Ignores the click while tagDialog exists and its m() returns true.
                if (tagDialog != null && tagDialog.m()) {
                    return;
                }
                showAddTagDialog();
                break;
            case R.id.flShareNow://立即分享
                showShareDialog();
                break;
        }
    }

    private void showOcrLoadingDialog() {
        g_2 dialogBuilder = g_2.u(this);
        dialogBuilder.h(R.layout.dialog_ocr_loading);
        dialogBuilder.e(false);
        dialogBuilder.f(false);
        dialogBuilder.a(ContextCompat.getColor(this, R.color.bg_90000));
        dialogBuilder.d(dialog -> {
            ImageView ivMove = dialog.k(R.id.ivMove);

            // post waits until the view has been laid out; getHeight would return 0 before that,
            // and the scan line would not move.
            ivMove.post(() -> {
                int height = ivMove.getHeight();
                // Moves the image down by its own height and restarts from the top every 1500 ms,
                // forever, because the repeat count is -1.
                TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, height);
                animation.setDuration(1500);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(-1);
                animation.setRepeatMode(Animation.RESTART);
                ivMove.startAnimation(animation);
            });
        });
        this.ocrLoadingDialog = dialogBuilder;
        dialogBuilder.t();
    }

    @Override
    public void onSingleBuy() {
        // The current time in milliseconds serves as the order id passed with the inherited
        // product name.
        PayUtil.setGoodInfo(String.valueOf(System.currentTimeMillis()), singlePurchaseProductName);
        // The price comes from the remote config key single_pay_money, defaulting to "2"; on
        // success recognition restarts from page 0, and unlike the button path it does not change
        // the free-use or monthly counts.
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("single_pay_money", "2"), () -> {
            pageIndex = 0;
            ocrResults.clear();
            showOcrLoadingDialog();
            recognizePages();
        });
    }

    /**
     * 分享文档类型，PDF格式，文档格式，纯文本格式
     */
    public final void showShareDialog() {
        g_2 shareDialogBuilder = g_2.u(this);
        shareDialogBuilder.h(R.layout.dialog_share_type);
        shareDialogBuilder.l(80);
        shareDialogBuilder.c(R.color.bg_90000);
        shareDialogBuilder.f(false);
        shareDialogBuilder.g(new m_2() {
            @Override
            public Animator inAnim(View dialogView) {
                return f_2.c(dialogView);
            }

            @Override
            public Animator outAnim(View dialogView) {
                return f_2.d(dialogView);
            }
        });
        shareDialogBuilder.d(dialog -> {
            vipBadge = dialog.k(R.id.tvVip);
            // The VIP badge shows only for users who are not VIP.
            vipBadge.setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);

            ImageView ivShareTypeOne = dialog.k(R.id.ivShareTypeOne);
            TextView tvShareTypeOne = dialog.k(R.id.tvShareTypeOne);
            // Only the first share option's icon and label follow docType; its click handler below
            // always shares the file at filePath.
            switch (docType) {
                case PDF:
                    ivShareTypeOne.setImageResource(R.mipmap.ic_pdf_file);
                    tvShareTypeOne.setText(R.string.share_by_pdf);
                    break;
                case WORD:
                    ivShareTypeOne.setImageResource(R.mipmap.ic_doc_file);
                    tvShareTypeOne.setText(R.string.share_by_word);
                    break;
                case TXT:
                    ivShareTypeOne.setImageResource(R.mipmap.ic_text_file);
                    tvShareTypeOne.setText(R.string.share_by_txt);
                    break;
            }

        });
        shareDialogBuilder.q(R.id.ivDismiss);

        // PDF分享
        shareDialogBuilder.o((dialog, view1) -> {
            // Non-VIP users are sent to the purchase screen with request code 16, and
            // onActivityResult finishes the share once VIP is granted.
            if (!ShareHelper.isVip()) {
                openProVip("", 16);
            } else {
                //pdf分享
                ShareHelper.shareImage(DocCreateActivity.this, UriUtils.file2Uri(new File(scannerDoc.realmGet$filePath())));
                dialog.j();
            }
        }, R.id.clPdfShare);

        // 图片分享
        shareDialogBuilder.o((dialog, view1) -> {
            // 图片分享
            ShareHelper.shareImages(DocCreateActivity.this, photoPaths);
            // Image sharing has no VIP check and always sends every page path.
            dialog.j();
        }, R.id.clPhotoShare);
        this.shareDialog = shareDialogBuilder;
        shareDialogBuilder.t();
    }

    public final void initOcrConfig() {
        OcrRequest.Builder builder = new OcrRequest.Builder();
        builder.source("youdaoocr");
        // 100 * 1000 gives a timeout value of 100000; the language is detected automatically.
        builder.timeout(100 * 1000);
        builder.language(app.translate.Language.AUTO.getCode());
        ocrConfig = builder.build();
    }

    public final void showEditTitleDialog() {
        g_2 titleBuilder = g_2.u(this);
        titleBuilder.h(R.layout.dialog_editor_title);
        titleBuilder.l(80);
        titleBuilder.f(false);
        titleBuilder.c(R.color.bg_90000);
        titleBuilder.f(false);
        titleBuilder.g(new m_2() {
            @Override
            public Animator inAnim(View dialogView) {
                return f_2.c(dialogView);
            }

            @Override
            public Animator outAnim(View dialogView) {
                return f_2.d(dialogView);
            }
        });
        titleBuilder.s(new r() {
            @Override
            public void c(g_2 dialogBuilder) {
                KeyboardUtils.showSoftInput(DocCreateActivity.this);
            }

            @Override
            public void h(g_2 dialogBuilder) {
                KeyboardUtils.hideSoftInput(DocCreateActivity.this);
            }
        });
        titleBuilder.d(dialog -> {
            TextView tvWordCount = dialog.k(R.id.tvWordCount);
            EditText etFileTitle = dialog.k(R.id.etFileTitle);
            ImageView ivDeleteWord = dialog.k(R.id.ivDeleteWord);
            etFileTitle.setFocusable(true);
            etFileTitle.setFocusableInTouchMode(true);
            etFileTitle.requestFocus();

            // The field starts with the full, unshortened name and the cursor at its end;
            // DocCreateCountWatcher keeps the counter updated after that.
            etFileTitle.setText(scannerDoc.realmGet$fileName());
            etFileTitle.setSelection(scannerDoc.realmGet$fileName().length());
            tvWordCount.setText(String.valueOf(scannerDoc.realmGet$fileName().length()));
            etFileTitle.addTextChangedListener(new DocCreateCountWatcher(DocCreateActivity.this, ivDeleteWord, tvWordCount));
        });
        titleBuilder.q(R.id.ivDismiss);//取消编辑
        titleBuilder.o((dialog, view) -> {
            TextView tvWordCount = dialog.k(R.id.tvWordCount);
            EditText etFileTitle = dialog.k(R.id.etFileTitle);
            // Clearing the text also resets the counter to 0 and hides this clear button itself.
            tvWordCount.setText("0");
            etFileTitle.setText("");
            ImageView ivDeleteWord = dialog.k(R.id.ivDeleteWord);
            ivDeleteWord.setVisibility(View.GONE);
        }, R.id.ivDeleteWord);//清除文字
        titleBuilder.o((dialog, view) -> {
            EditText etFileTitle = dialog.k(R.id.etFileTitle);
            // A title that is empty after trimming keeps the dialog open and shows a toast.
            if (TextUtils.isEmpty(etFileTitle.getText().toString().trim())) {
                ToastUtils.showShort(R.string.toast_input_title);
                return;
            }

            // The unchanged name, spaces around it aside, closes the dialog without writing.
            if (etFileTitle.getText().toString().trim().equals(scannerDoc.realmGet$fileName())) {
                dialog.j();
                return;
            }
            // Names must be unique only among documents of the same fileType, so the same name
            // under another type is accepted.
            ScannerDoc exitList = realm.where(ScannerDoc.class)
                    .equalTo("fileType", scannerDoc.realmGet$fileType())
                    .equalTo("fileName", etFileTitle.getText().toString().trim())
                    .findFirst();

            // A clash keeps the dialog open so the user can pick another name.
            if (exitList != null) {
                ToastUtils.showShort(R.string.toast_exist_record);
            } else {
                String newName = etFileTitle.getText().toString().trim();
                // The title bar shows the shortened form, while renameFile stores the full trimmed
                // name.
                tvDocTitle.setText(shortenTitle(newName));
                Log.i("newFilePath", "showEditorDialog: " + newName);
                renameFile(newName);
                dialog.j();
            }
        }, R.id.ivSure);
        titleBuilder.t();
    }

    public final void showAddTagDialog() {
        // Clears selections left over from an earlier dialog, since tagResultList lives as long as
        // the activity.
        for (TagResult tagResult : tagResultList) {
            tagResult.isSelect = false;
        }
        List<String> tags;
        // The document's tags are stored as a JSON string array; an empty or null value starts
        // with an empty list.
        if (TextUtils.isEmpty(scannerDoc.realmGet$tags())) {
            tags = new ArrayList<>();
        } else {
            tags = new Gson().fromJson(scannerDoc.realmGet$tags(), new TypeToken<List<String>>() {
            }.getType());
        }
        g_2 tagBuilder = g_2.u(this);
        tagBuilder.h(R.layout.dialog_add_tag);
        tagBuilder.l(80);
        tagBuilder.c(R.color.bg_90000);
        tagBuilder.f(false);
        tagBuilder.g(new m_2() {
            @Override
            public Animator inAnim(View dialogView) {
                return f_2.c(dialogView);
            }

            @Override
            public Animator outAnim(View dialogView) {
                return f_2.d(dialogView);
            }
        });
        tagBuilder.s(new r() {
            @Override
            public void c(g_2 dialogBuilder) {
                KeyboardUtils.showSoftInput(DocCreateActivity.this);
            }

            @Override
            public void h(g_2 dialogBuilder) {
                KeyboardUtils.hideSoftInput(DocCreateActivity.this);
            }
        });
        tagBuilder.d(dialog -> {
            TextView tvWordCount = dialog.k(R.id.tvWordCount);
            EditTagView editTagView = dialog.k(R.id.editTagView);
            RecyclerView rvRecommendContent = dialog.k(R.id.rvRecommendContent);
            // recommendTagAdapter is only created here, which is why other code checks it for null
            // before the first dialog.
            rvRecommendContent.setLayoutManager(ChipsLayoutManager.n0(this).a());
            rvRecommendContent.setAdapter(recommendTagAdapter = new RecommendTagAdapter(tagResultList));
            recommendTagAdapter.setTagListener(new DocCreateTagListener(this, editTagView));
            // The counter shows the current tag count out of 10, so three tags read 3/10; only
            // tags marked as new are saved to the shared tag table.
            editTagView.setTagAddCallBack((text, isNew) -> {
                tvWordCount.setText(String.format("%s/10", editTagView.getTagList().size()));
                if (!isNew) {
                    return;
                }
                addTag(text);

            });
            editTagView.setTagDeletedCallback(() -> tvWordCount.setText(String.format("%s/10", editTagView.getTagList().size())));
            if (tags.size() > 0) {
                editTagView.setTagList(tags);
            }
            ImageView ivSure = dialog.k(R.id.ivSure);
            // The confirm icon is tinted yellow while there is text typed and grey when the field
            // is empty; any typing also clears the recommended-tag selections.
            editTagView.setTagTextChangeCallback(s -> {
                if (TextUtils.isEmpty(s)) {
                    ivSure.setColorFilter(ContextCompat.getColor(this, R.color.bg_7a));
                } else {
                    ivSure.setColorFilter(ContextCompat.getColor(this, R.color.tv_FFE000));

                }
                for (TagResult tagResult : tagResultList) {
                    tagResult.isSelect = false;
                }
                if (recommendTagAdapter != null) {
                    recommendTagAdapter.notifyDataSetChanged();
                }
            });
        });
        tagBuilder.q(R.id.ivDismiss);
        tagBuilder.n(R.id.clTagView, (dialog, view) -> {
            EditTagView editTagView = dialog.k(R.id.editTagView);
            editTagView.requestInputFocus();
            KeyboardUtils.showSoftInput(DocCreateActivity.this);
            for (TagResult tagResult : tagResultList) {
                tagResult.isSelect = false;
            }
            if (recommendTagAdapter != null) {
                recommendTagAdapter.notifyDataSetChanged();
            }
        });
        // This same tags list was captured when the dialog opened, so it is cleared and refilled
        // instead of replaced.
        tagBuilder.o((dialog, view) -> {
            tags.clear();
            EditTagView editTagView = dialog.k(R.id.editTagView);
            // Pending typed text must become a tag before the list is read, or a tag typed but not
            // yet added would be lost.
            editTagView.commitInput();
            tags.addAll(editTagView.getTagList());
            // From here the adapter points at this dialog's list rather than selectedTags, until a
            // recognition result switches it back.
            tagAdapter.setTags(tags);
            tagAdapter.notifyDataSetChanged();
            realm.executeTransaction(transactionRealm -> {
                RealmQuery<ScannerDoc> query = transactionRealm.where(ScannerDoc.class);
                query.equalTo("fileId", scannerDoc.realmGet$fileId());
                query.equalTo("fileType", scannerDoc.realmGet$fileType());
                ScannerDoc storedDoc = query.findFirst();
                // If the stored record is gone, nothing is written and scannerDoc keeps its old
                // tags, but the event is still posted and the dialog closed.
                if (storedDoc == null) return;
                storedDoc.realmSet$tags(new Gson().toJson(tags));
                storedDoc.realmSet$tagsCount(tags.size());
                storedDoc.realmSet$updateTime(System.currentTimeMillis());
                // Mirrors the saved values into the detached scannerDoc so that later dialogs and
                // intents carry the new tags.
                scannerDoc.realmSet$tags(storedDoc.realmGet$tags());
                scannerDoc.realmSet$tagsCount(storedDoc.realmGet$tagsCount());
                scannerDoc.realmSet$updateTime(storedDoc.realmGet$updateTime());
            });
            EventBus.getDefault().post(new UpdateDocEvent(true));
            dialog.j();
        }, R.id.ivSure);//更新标签
        this.tagDialog = tagBuilder;
        tagBuilder.t();
    }

    public final String shortenTitle(String title) {
        // Titles longer than 8 characters keep their first 8 and gain "...", so MeetingNotesFinal
        // becomes MeetingN...; an 8-character title is unchanged.
        if (title.length() > 8) {
            title = title.substring(0, 8) + "...";
        }
        return title;
    }

    public final void addTag(String text) {
        RealmQuery<TagResult> query = realm.where(TagResult.class);
        query.equalTo("tag", text);
        TagResult result = query.findFirst();
        // Tags are unique by exact text, so adding an existing tag does nothing.
        if (result != null) return;
        realm.beginTransaction();
        TagResult tagResult = realm.createObject(TagResult.class);
        tagResult.realmSet$tag(text);
        tagResult.realmSet$createTime(System.currentTimeMillis());
        realm.commitTransaction();
        // Unlike the copies loaded in setupViews, this appended entry is the managed object, so
        // the list holds both kinds.
        tagResultList.add(tagResult);
        // Assumes the add-tag dialog has created the adapter, which holds because this is only
        // called from that dialog's callback.
        recommendTagAdapter.notifyDataSetChanged();
    }

    /**
     * The position indexes tagResults, ordered by createTime ascending; tagResultList is not
     * touched here.
     */
    public final void removeTagAt(int parentPosition) {
        realm.executeTransaction(r -> {
            if (tagResults.isEmpty()) return;
            tagResults.deleteFromRealm(parentPosition);
        });
    }

    public final void renameFile(String newFileTitle) {
        RealmQuery<ScannerDoc> query = realm.where(ScannerDoc.class);
        query.equalTo("fileId", scannerDoc.realmGet$fileId());
        query.equalTo("fileType", scannerDoc.realmGet$fileType());
        // The stored record is found by fileId and fileType; with no match, nothing is renamed and
        // no event is posted.
        ScannerDoc result = query.findFirst();
        if (result == null) return;
        realm.executeTransaction(r -> {
            result.realmSet$fileName(newFileTitle);
            result.realmSet$originalFileName(newFileTitle);
            result.realmSet$updateTime(System.currentTimeMillis());
            // The file on disk is renamed inside the transaction, keeping its extension, and the
            // returned path replaces filePath in both the stored and the in-memory document.
            String renameFileKeepExt = FileUtils.renameFileKeepExt(DocCreateActivity.this, scannerDoc.realmGet$filePath(), newFileTitle);
            result.realmSet$filePath(renameFileKeepExt);
            scannerDoc.realmSet$fileName(result.realmGet$fileName());
            scannerDoc.realmSet$originalFileName(result.realmGet$originalFileName());
            scannerDoc.realmSet$updateTime(result.realmGet$updateTime());
            scannerDoc.realmSet$filePath(result.realmGet$filePath());
        });
        EventBus.getDefault().post(new UpdateDocEvent(true));
    }

    public final void returnToMain() {
        // The event is posted before navigating so that screens listening for it can reload the
        // document list.
        EventBus.getDefault().post(new UpdateDocEvent(true));
        Intent backIntent = new Intent(DocCreateActivity.this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and removes the screens above it
        // instead of stacking a new copy.
        backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (docType) {
            case PDF:
                backIntent.putExtra("showType", "pdf");
                break;
            case WORD:
                backIntent.putExtra("showType", "word");
                break;
            case TXT:
                backIntent.putExtra("showType", "txt");
                break;
        }
        startActivity(backIntent);
        finish();
    }

    public final void recognizePages() {
        new Thread(() -> {
            // Each call does at most one step: it either ends the run or sends page pageIndex.
            // Nothing in this method advances pageIndex, so moving on relies on setPageIndex and
            // startRecognition being called from outside. With an empty page list it goes straight
            // to the result screen.
            if (pageIndex == photoPaths.size()) {
                // handler was created on the main thread, so closing the loading dialog and
                // starting the activity happen there, 800 ms after the last page.
                handler.postDelayed(() -> {
                    if (ocrLoadingDialog != null && ocrLoadingDialog.m()) {
                        ocrLoadingDialog.j();
                    }
                    Intent ocrIntent = new Intent(DocCreateActivity.this, OcrDetailActivity.class);
                    ocrIntent.putExtra("scannerResultJson", new Gson().toJson(ocrResults));
                    ocrIntent.putExtra("scannerDoc", scannerDoc);
                    ocrIntent.putExtra("isDocCreateEnter", true);
                    // Request code 18 brings the chosen file type and the updated document back to
                    // onActivityResult.
                    startActivityForResult(ocrIntent, 18);
                }, 800);
                return;
            }
            Bitmap bitmap = BitmapUtils.decodeScaledBitmap(photoPaths.get(pageIndex));
            ByteArrayOutputStream ocrStream = new ByteArrayOutputStream();
            int compress = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ocrStream); //(0-100)压缩文件
            String inputImage = EncryptHelper.getBase64(ocrStream.toByteArray()); //数组进行base64编码
            // The base64 text may be at most 1.4 * 1024 * 1024, about 1468006 characters; each
            // pass re-encodes at 10 lower JPEG quality, going 100, 90, 80, until it fits.
            while (inputImage.length() > 1.4 * 1024 * 1024) {
                compress -= 10;
                ocrStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, compress, ocrStream); //(0-100)压缩文件
                inputImage = EncryptHelper.getBase64(ocrStream.toByteArray()); //数组进行base64编码
            }
            // The encoded page is handed to the recognizer together with a callback that holds
            // this activity.
            OcrRecognizer.create(ocrConfig).recognize(inputImage, new DocCreateOcrCallback(this));

        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as Done, so the main screen is always refreshed and reopened.
        returnToMain();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm stays null when setupViews closed the screen for a missing document.
        if (realm != null) realm.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for all request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            // 分享文档VIP操作
            case 16:
                // Only a reply that confirms VIP finishes the PDF share that was put on hold; the
                // badge is refreshed from the current VIP state.
                if (data.getBooleanExtra("isVip", false)) {
                    if (vipBadge != null)
                        vipBadge.setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);
                    VipDialog.showVipDialogWithCallback(this, () -> {
                        if (shareDialog != null && shareDialog.m()) {
                            shareDialog.j();
                        }
                        ShareHelper.shareImage(DocCreateActivity.this, UriUtils.file2Uri(new File(scannerDoc.realmGet$filePath())));
                    });
                }
                break;
            case 18://文档结果界面
                String fileType = data.getStringExtra("fileType");
                ScannerDoc returnedDoc = data.getParcelableExtra("scannerDoc");
                // A reply missing either value leaves ocrDone, scannerDoc and docType unchanged.
                if (fileType == null || returnedDoc == null) return;
                ocrDone = true;
                scannerDoc = returnedDoc;
                // A value other than TXT or WORD keeps the current docType and icon.
                switch (fileType) {
                    case "TXT":
                        ivFileType.setImageResource(R.mipmap.ic_text_file);
                        docType = FileType.TXT;
                        break;
                    case "WORD":
                        ivFileType.setImageResource(R.mipmap.ic_doc_file);
                        docType = FileType.WORD;
                        break;
                }
                // The tag strip goes back to the empty selectedTags list, dropping any tags the
                // add-tag dialog put into the adapter.
                selectedTags.clear();
                tagAdapter.setTags(selectedTags);
                tagAdapter.notifyDataSetChanged();
                break;
            case 19:
                // After a VIP purchase recognition restarts from page 0 and counts toward the
                // monthly total, but the free-use counter is not lowered.
                if (data.getBooleanExtra("isVip", false)) {
                    dismissPayDialog();
                    VipDialog.showVipDialogWithCallback(this, () -> {
                        pageIndex = 0;
                        ocrResults.clear();
                        showOcrLoadingDialog();
                        recognizePages();
                        ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
                    });
                }
                break;
        }
    }


    /**
     * The three output formats; docType chooses among them for the share dialog label and the
     * showType extra sent to MainActivity.
     */
    public enum FileType {
        PDF, WORD, TXT
    }
}
