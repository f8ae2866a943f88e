/*
 * Shows one scanned document, which arrives in the launching Intent under "scannerDoc", and lets
 * the user read, copy, edit, share, rename, tag and delete it, writing each change to the default
 * Realm. setupViews has to run first: it opens the Realm, parses the JSON photo path list, and
 * loads all TagResult rows sorted by createTime, which the dialog handlers use later. Edited text
 * goes through showSaveDialog to saveAsText or saveAsWord. These either rewrite the record
 * matching fileId and fileType, or add a new record through saveNewDoc under a name from
 * buildCustomDoc. Every database change posts an UpdateDocEvent on the default EventBus.
 */
package com.wz7.txr1.bqw;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wz7.txr1.bqw.adapter.RecommendTagAdapter;
import com.wz7.txr1.bqw.bean.CustomDoc;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.TagResult;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;
import com.wz7.txr1.bqw.view.EditTagView;

import app.scan.DocDetailCountWatcher;
import app.scan.DocDetailTagListener;
import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.imaging.VipDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import f.o.a.a.DocTemplate;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.i_2;

/**
 * Holds one Realm instance for the screen's lifetime, opened in setupViews and closed in
 * onDestroy. Every query and transaction below runs on it, so none of them can run before
 * setupViews.
 */
public class DocDetailActivity extends BaseActivity {
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.tvFileTime)
    public TextView tvFileTime;
    @BindView(R.id.ivMoreMenu)
    public ImageView ivMoreMenu;
    @BindView(R.id.tvSave)
    public TextView tvSave;
    @BindView(R.id.tvContent)
    public TextView tvContent;
    @BindView(R.id.etContentView)
    public EditText etContentView;
    @BindView(R.id.slContentView)
    public ScrollView slContentView;
    @BindView(R.id.clBottomMenu)
    public ConstraintLayout clBottomMenu;
    /**
     * Rebuilt from the Intent parcel rather than read from realm. Database writes therefore go to
     * a record found again by query, and renameDoc and the tag dialog copy the changed fields back
     * onto this object by hand.
     */
    public ScannerDoc currentDoc;
    public Realm realm;
    @Nullable
    public ImageView vipIcon;
    /**
     * 是否是正在编辑状态
     */
    public boolean isEditing;
    /**
     * The most recent share dialog. onActivityResult reads it back after the VIP flow.
     */
    public g_2 shareDialog;
    /**
     * Parsed from the JSON in the document's photoPath field and passed whole to
     * ShareHelper.shareImages by the photo share option.
     */
    public List<String> photoPaths;
    /**
     * Detached copies of every TagResult, oldest first, shown by the recommend adapter. Their
     * isSelect flags are cleared whenever the tag dialog opens, its input text changes or its tag
     * area is tapped, and addTag appends new tags here.
     */
    public List<TagResult> tagResults;
    @Nullable
    public RealmResults<TagResult> tagResultQuery;
    /**
     * Made anew each time the tag dialog's content is set up, so it is null before the first tag
     * dialog. The text-change and tag-area handlers check for that.
     */
    public RecommendTagAdapter recommendAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_doc_detail;
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        currentDoc = getIntent().getParcelableExtra("scannerDoc");
        // When the Intent lacks the document, the screen finishes before any view or Realm setup.
        if (currentDoc == null) {
            finish();
            return;
        }
        realm = Realm.getDefaultInstance();
        // photoPath is stored as a JSON array of strings, e.g. ["/a.jpg","/b.jpg"] becomes a
        // two-item list.
        photoPaths = new Gson().fromJson(currentDoc.realmGet$photoPath(), new TypeToken<List<String>>() {
        }.getType());
        tvPageTitle.setText(currentDoc.realmGet$fileName());
        // updateTime is in epoch milliseconds and is shown as year.month.day hour:minute:second.
        tvFileTime.setText(TimeUtils.millis2String(currentDoc.realmGet$updateTime(), "yyyy.MM.dd HH:mm:ss"));
        tvContent.setText(currentDoc.realmGet$fileContent());
        // The read-only text and the editor both start from the stored content. The save methods
        // read the editor, while copyContent reads the stored field.
        etContentView.setText(currentDoc.realmGet$fileContent());

        RealmQuery<TagResult> query = realm.where(TagResult.class);
        query.sort("createTime", Sort.ASCENDING);
        tagResultQuery = query.findAll();
        // The live results are kept for deletion by index, while this detached copy backs the
        // adapter and its isSelect flags.
        tagResults = realm.copyFromRealm(tagResultQuery);
    }


    /**
     * One handler for all six clickable ids, branching on the clicked view's id.
     */
    @OnClick({R.id.ivPageBack, R.id.tvEditorContent, R.id.tvShareWord, R.id.tvSave, R.id.ivMoreMenu, R.id.tvCopyContent})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivPageBack) {
            KeyboardUtils.hideSoftInput(this);
            // Without an edit in progress the screen finishes at once. During editing the exit
            // dialog appears instead, and its confirm handler finishes without saving.
            if (!isEditing) {
                finish();
            } else {
                showExitEditorDialog();
            }
        } else if (id == R.id.tvEditorContent) {
            // Enters edit mode: the editor replaces the scroll view, the bottom menu and the
            // more-menu icon are hidden, and the save button appears. Nothing here switches back,
            // because a save or a confirmed exit finishes the screen.
            isEditing = true;
            slContentView.setVisibility(View.GONE);
            etContentView.setVisibility(View.VISIBLE);
            clBottomMenu.setVisibility(View.GONE);
            tvPageTitle.setText(R.string.editor_content);
            ivMoreMenu.setVisibility(View.INVISIBLE);
            tvSave.setVisibility(View.VISIBLE);
        } else if (id == R.id.tvShareWord) {
            showShareDialog();
        } else if (id == R.id.tvSave) {
            KeyboardUtils.hideSoftInput(this);
            // An unchanged edit only shows a toast. The comparison uses the untrimmed editor text,
            // e.g. the stored content plus one trailing space passes here and is then trimmed by
            // the save methods.
            if (isEditing && etContentView.getText().toString().equals(currentDoc.realmGet$fileContent())) {
                ToastUtils.showShort(R.string.toast_no_change);
                return;
            }
            showSaveDialog();
        } else if (id == R.id.ivMoreMenu) {
            showMoreMenu();
        } else if (id == R.id.tvCopyContent) {
            copyContent();
        }
    }

    /**
     * 复制内容
     */
    public final void copyContent() {
        // If the clipboard service is unavailable, the copy is skipped with no toast.
        ClipboardManager clipboardService = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardService == null) return;
        clipboardService.setPrimaryClip(ClipData.newPlainText("copy", currentDoc.realmGet$fileContent()));
        ToastUtils.showShort(R.string.toast_copy_success);
    }

    /**
     * 退出编辑提示对话框
     */
    public final void showExitEditorDialog() {
        // The handler paired with R.id.tvSure calls j and then finishes, so the editor text is
        // dropped.
        g_2 instance = g_2.u(this);
        instance.h(R.layout.dailog_exit_editor);
        instance.c(R.color.bg_90000);
        instance.q(R.id.tvCancel);
        instance.o((dialogBuilder, view) -> {
            dialogBuilder.j();
            finish();
        }, R.id.tvSure);
        instance.t();
    }

    /**
     * Builds the share dialog. The first option's icon and label depend on fileType: WORD and TXT
     * each get their own, and any other type keeps the layout's defaults.
     */
    public final void showShareDialog() {
        final g_2 instance = g_2.u(this);
        instance.h(R.layout.dialog_share_type);
        instance.l(Gravity.BOTTOM);
        instance.c(R.color.bg_90000);
        instance.f(false);
        instance.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View dialogFrame) {
                return f_2.c(dialogFrame);
            }

            @Override
            public Animator outAnim(View dialogFrame) {
                return f_2.d(dialogFrame);
            }
        });
        instance.d((dialogBuilder) -> {
            vipIcon = (ImageView) dialogBuilder.k(R.id.tvVip);
            // The VIP badge shows only for non-VIP users. The field keeps the view so
            // onActivityResult can update it after an upgrade.
            vipIcon.setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);
            ImageView ivShareType = (ImageView) dialogBuilder.k(R.id.ivShareTypeOne);
            TextView tvShareType = (TextView) dialogBuilder.k(R.id.tvShareTypeOne);
            if (currentDoc.realmGet$fileType().equals("WORD")) {
                ivShareType.setImageResource(R.mipmap.ic_doc_file);
                tvShareType.setText(R.string.share_by_word);
            } else if (currentDoc.realmGet$fileType().equals("TXT")) {
                ivShareType.setImageResource(R.mipmap.ic_text_file);
                tvShareType.setText(R.string.share_by_txt);
            }
        });
        instance.q(R.id.ivDismiss);
        instance.o((dialogBuilder, view) -> {
            // Sharing the document file needs VIP. Other users go to openProVip with request code
            // 16, the code onActivityResult checks, and the share dialog gets no j call. VIP users
            // share the file at filePath as a Uri.
            if (!ShareHelper.isVip()) {
                openProVip("", 16);
            } else {
                ShareHelper.shareImage(this, UriUtils.file2Uri(new File(currentDoc.realmGet$filePath())));
                dialogBuilder.j();
            }
        }, R.id.clPdfShare);
        instance.o((dialogBuilder, view) -> {
            // Sharing the source photos has no VIP check.
            ShareHelper.shareImages(this, photoPaths);
            dialogBuilder.j();
        }, R.id.clPhotoShare);
        shareDialog = instance;
        instance.t();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data and a true isVip extra goes further. Any other
        // result leaves the share dialog as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == 16) {
            boolean isVip = data.getBooleanExtra("isVip", false);
            if (!isVip) return;
            if (vipIcon != null) {
                // ShareHelper.isVip is asked again rather than relying on the extra, so the badge
                // follows what it reports now.
                vipIcon.setVisibility(ShareHelper.isVip() ? View.GONE : View.VISIBLE);
            }

            // Once the VIP dialog's callback runs, the stored share dialog gets j if m returns
            // true, and the file is then shared as in the VIP branch of the share dialog.
            VipDialog.showVipDialogWithCallback(this, () -> {
                if (shareDialog != null) {
                    if (shareDialog.m()) {
                        shareDialog.j();
                    }
                }
                ShareHelper.shareImage(this, UriUtils.file2Uri(new File(currentDoc.realmGet$filePath())));
            });
        }
    }

    /**
     * 保存对话框，需要用户选择是覆盖原文件还是创建新文件
     */
    public final void showSaveDialog() {
        // Both choices pick the writer by fileType, passing true from tvCoverDoc to overwrite the
        // record or false from tvCreateNewDoc to add one. For a type other than WORD or TXT
        // nothing is written, but j is still called.
        final g_2 instance = g_2.u(this);
        instance.h(R.layout.dialog_editor_save);
        instance.c(R.color.bg_90000);
        instance.l(Gravity.BOTTOM);
        instance.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View dialogFrame) {
                return f_2.c(dialogFrame);
            }

            @Override
            public Animator outAnim(View dialogFrame) {
                return f_2.d(dialogFrame);
            }
        });
        instance.q(R.id.tvCancel);
        instance.o((dialogBuilder, view) -> {
            if (currentDoc.realmGet$fileType().equals("WORD")) {
                saveAsWord(true);
            } else if (currentDoc.realmGet$fileType().equals("TXT")) {
                saveAsText(true);
            }
            dialogBuilder.j();
        }, R.id.tvCoverDoc);

        instance.o((dialogBuilder, view) -> {
            if (currentDoc.realmGet$fileType().equals("WORD")) {
                saveAsWord(false);
            } else if (currentDoc.realmGet$fileType().equals("TXT")) {
                saveAsText(false);
            }
            dialogBuilder.j();
        }, R.id.tvCreateNewDoc);
        instance.t();
    }

    /**
     * 将内容保存为text格式
     *
     * @param isCoverOriginalFile 是否覆盖原来的文件
     */
    public final void saveAsText(boolean isCoverOriginalFile) {
        // buildCustomDoc runs even when overwriting, but only the new-record path uses its
        // de-duplicated fileName.
        CustomDoc customDoc = buildCustomDoc(currentDoc.realmGet$fileName(), "TXT");
        String content = etContentView.getText().toString().trim();
        String textDirPath = FileUtils.getDocDir(this).getAbsolutePath();
        // Overwriting writes "<current fileName>.txt" in the doc directory. A new record gets the
        // numbered name instead, e.g. "Scan(2).txt".
        File textFile = new File(textDirPath, (isCoverOriginalFile ? currentDoc.realmGet$fileName() : customDoc.fileName) + ".txt");
        // If the write fails, Realm is untouched and the screen stays open.
        if (!FileUtils.writeText(content, textFile)) {
            ToastUtils.showShort(R.string.toast_save_fail);
            return;
        }
        ToastUtils.showShort(R.string.toast_save_success);
        if (isCoverOriginalFile) {
            // The old file, which may have another path or extension, goes only once the new one is
            // written, and stays when it is the same file that was just rewritten.
            File oldFile = new File(currentDoc.realmGet$filePath());
            if (!oldFile.equals(textFile)) oldFile.delete();
            // The record is looked up again inside the transaction. If it is gone, no field
            // changes and no event is posted, yet the screen still finishes.
            realm.executeTransaction(l -> {
                RealmQuery<ScannerDoc> query = l.where(ScannerDoc.class);
                query.equalTo("fileId", currentDoc.realmGet$fileId());
                query.equalTo("fileType", currentDoc.realmGet$fileType());
                ScannerDoc targetDoc = query.findFirst();
                if (targetDoc == null) {
                    return;
                }
                targetDoc.realmSet$filePath(textFile.getAbsolutePath());
                targetDoc.realmSet$fileContent(content);
                // Both createTime and updateTime take the current time, so the rewritten record is
                // dated as new.
                targetDoc.realmSet$createTime(System.currentTimeMillis());
                targetDoc.realmSet$updateTime(System.currentTimeMillis());
                // Posted inside the transaction block, before executeTransaction commits.
                EventBus.getDefault().post(new UpdateDocEvent(true));
            });
            finish();
        } else {
            // Keeps the original record and adds a second one. saveNewDoc finishes the screen.
            saveNewDoc(textFile.getAbsolutePath(), "TXT", customDoc);
        }
    }

    /**
     * Follows the flow of saveAsText, but the file comes from the template.doc asset. Any
     * exception from the asset, the fill or the Realm work ends in a stack trace and the fail
     * toast, without finishing.
     */
    public final void saveAsWord(boolean isCoverOriginalFile) {
        try {
            CustomDoc customDoc = buildCustomDoc(currentDoc.realmGet$fileName(), "WORD");
            String content = etContentView.getText().toString().trim();
            InputStream templateInputStream = getAssets().open("template.doc");
            String docDirPath = FileUtils.getDocDir(this).getAbsolutePath();
            File docFile = new File(docDirPath, (isCoverOriginalFile ? currentDoc.realmGet$fileName() : customDoc.fileName) + ".doc");
            // The map's only key is the literal "$content$", mapped to the trimmed editor text
            // that DocTemplate.fill receives.
            Map<String, String> replaceMap = new HashMap<>();
            replaceMap.put("$content$", content);
            DocTemplate.fill(templateInputStream, docFile.getAbsolutePath(), replaceMap);
            ToastUtils.showShort(R.string.toast_save_success);
            if (isCoverOriginalFile) {
                // The old file goes only once the new one is written, and stays when it is the
                // same file that was just rewritten.
                File oldFile = new File(currentDoc.realmGet$filePath());
                if (!oldFile.equals(docFile)) oldFile.delete();
                realm.executeTransaction(l -> {
                    RealmQuery<ScannerDoc> query = l.where(ScannerDoc.class);
                    query.equalTo("fileId", currentDoc.realmGet$fileId());
                    query.equalTo("fileType", currentDoc.realmGet$fileType());
                    ScannerDoc targetDoc = query.findFirst();
                    if (targetDoc == null) {
                        return;
                    }
                    targetDoc.realmSet$filePath(docFile.getAbsolutePath());
                    targetDoc.realmSet$fileContent(content);
                    targetDoc.realmSet$createTime(System.currentTimeMillis());
                    targetDoc.realmSet$updateTime(System.currentTimeMillis());
                    EventBus.getDefault().post(new UpdateDocEvent(true));
                });
                finish();
            } else {
                saveNewDoc(docFile.getAbsolutePath(), "WORD", customDoc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.toast_save_fail);
        }
    }

    /**
     * Adds a record for a file that has just been written, copying page count and photo paths from
     * the source document and starting with no tags.
     */
    public final void saveNewDoc(String fileAbsolutePath, String fileType, CustomDoc customDoc) {
        realm.beginTransaction();
        RealmQuery<ScannerDoc> maxQuery = realm.where(ScannerDoc.class);
        // The new id is one above the highest fileId, read inside the same transaction, e.g. ids
        // 3, 7 and 5 give 8, and an empty table gives 1. The second argument of createObject is
        // the primary key value.
        maxQuery.sort("fileId", Sort.DESCENDING);
        ScannerDoc maxIdDoc = maxQuery.findFirst();
        int maxId = 0;
        if (maxIdDoc != null) {
            maxId = maxIdDoc.realmGet$fileId();
        }
        ScannerDoc scannerDoc = realm.createObject(ScannerDoc.class, maxId + 1);
        scannerDoc.realmSet$fileName(customDoc.fileName);
        scannerDoc.realmSet$pageCount(currentDoc.realmGet$pageCount());
        scannerDoc.realmSet$filePath(fileAbsolutePath);
        scannerDoc.realmSet$fileType(fileType);
        scannerDoc.realmSet$createTime(System.currentTimeMillis());
        scannerDoc.realmSet$updateTime(System.currentTimeMillis());
        scannerDoc.realmSet$photoPath(currentDoc.realmGet$photoPath());
        scannerDoc.realmSet$tagsCount(0);
        scannerDoc.realmSet$tags("");
        // Unlike the saved file, this stores the untrimmed editor text.
        scannerDoc.realmSet$fileContent(etContentView.getText().toString());
        // Storing repeatIndex and the short originalFileName lets later buildCustomDoc calls find
        // this record when numbering the next copy.
        scannerDoc.realmSet$repeatIndex(customDoc.repeatIndex);
        scannerDoc.realmSet$originalFileName(customDoc.originalFileName);
        realm.commitTransaction();
        // The event is posted after the commit, then the screen finishes.
        EventBus.getDefault().post(new UpdateDocEvent(true));
        finish();
    }

    /**
     * The more menu has three entries, each handler opening another dialog: rename, tags or
     * delete.
     */
    public final void showMoreMenu() {
        g_2 instance = g_2.u(this);
        instance.h(R.layout.dialog_more_menu);
        instance.l(Gravity.BOTTOM);
        instance.b(R.color.bg_90000);
        instance.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View dialogFrame) {
                return f_2.c(dialogFrame);
            }

            @Override
            public Animator outAnim(View dialogFrame) {
                return f_2.d(dialogFrame);
            }
        });
        instance.p(R.id.tvRenameFile, (dialogBuilder, view) -> {
            showRenameDialog();
        });
        instance.p(R.id.tvEditorTag, (dialogBuilder, view) -> {
            showTagDialog();
        });
        instance.p(R.id.tvDeleteFile, (dialogBuilder, view) -> {
            showDeleteDialog();
        });
        instance.t();
    }

    /**
     * 删除提示对话框
     */
    public final void showDeleteDialog() {
        g_2 instance = g_2.u(this);
        instance.h(R.layout.dialog_delete_notice);
        instance.c(R.color.bg_90000);
        instance.d((d) -> {
        });
        instance.q(R.id.tvCancel);
        instance.o((dialogBuilder, view) -> {
            deleteDoc();
            dialogBuilder.j();
        }, R.id.tvSure);
        instance.t();
    }


    /**
     * 重命名文件
     */
    public final void showRenameDialog() {
        final g_2 renameDialog = g_2.u(this);
        renameDialog.h(R.layout.dialog_editor_title);
        renameDialog.l(Gravity.BOTTOM);
        renameDialog.f(false);
        renameDialog.c(R.color.bg_90000);
        renameDialog.f(false);
        renameDialog.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View dialogFrame) {
                return f_2.c(dialogFrame);
            }

            @Override
            public Animator outAnim(View dialogFrame) {
                return f_2.d(dialogFrame);
            }
        });
        renameDialog.s(new i_2.r() {
            @Override
            public void c(g_2 dialogBuilder) {
                KeyboardUtils.showSoftInput(DocDetailActivity.this);
            }

            @Override
            public void h(g_2 dialogBuilder) {
                KeyboardUtils.hideSoftInput(DocDetailActivity.this);
            }
        });
        renameDialog.d((dialogBuilder) -> {
            TextView tvWordCount = (TextView) dialogBuilder.k(R.id.tvWordCount);
            EditText etFileTitle = (EditText) dialogBuilder.k(R.id.etFileTitle);
            ImageView ivDeleteWord = (ImageView) dialogBuilder.k(R.id.ivDeleteWord);
            etFileTitle.setFocusable(true);
            etFileTitle.setFocusableInTouchMode(true);
            etFileTitle.requestFocus();
            // The field starts with the current title, cursor at its end, and the counter shows
            // its length, e.g. a 7-character title shows 7.
            etFileTitle.setText(tvPageTitle.getText().toString());
            etFileTitle.setSelection(tvPageTitle.getText().toString().length());
            tvWordCount.setText(String.valueOf(tvPageTitle.getText().toString().length()));
            etFileTitle.addTextChangedListener(new DocDetailCountWatcher(this, ivDeleteWord, tvWordCount));
        });
        renameDialog.q(R.id.ivDismiss);
        renameDialog.o((dialogBuilder, view) -> {
            TextView tvWordCount2 = (TextView) dialogBuilder.k(R.id.tvWordCount);
            EditText etFileTitle2 = (EditText) dialogBuilder.k(R.id.etFileTitle);
            // The clear icon empties the field, sets the counter to 0 and hides itself.
            tvWordCount2.setText("0");
            etFileTitle2.setText("");
            ImageView ivDeleteWord2 = (ImageView) dialogBuilder.k(R.id.ivDeleteWord);
            ivDeleteWord2.setVisibility(View.GONE);
        }, R.id.ivDeleteWord);
        renameDialog.o((dialogBuilder, view) -> {
            EditText etFileName = (EditText) dialogBuilder.k(R.id.etFileTitle);
            // Checks run in order on the trimmed text. A blank name is refused; a name equal to
            // the current one only calls j, e.g. " Scan " against "Scan"; a name used by another
            // record of the same fileType is refused. Only then is the document renamed.
            if (TextUtils.isEmpty(etFileName.getText().toString().trim())) {
                ToastUtils.showShort(R.string.toast_input_title);
                return;
            }
            if (etFileName.getText().toString().trim().equals(currentDoc.realmGet$fileName())) {
                dialogBuilder.j();
                return;
            }
            ScannerDoc targetDoc = realm.where(ScannerDoc.class)
                    .equalTo("fileType", currentDoc.realmGet$fileType())
                    .equalTo("fileName", etFileName.getText().toString().trim())
                    .findFirst();
            if (targetDoc != null) {
                ToastUtils.showShort(R.string.toast_exist_record);
                return;
            }
            String fileName = etFileName.getText().toString().trim();
            // The title updates at once, and the time shown is taken now rather than read back
            // from the stored updateTime.
            tvPageTitle.setText(fileName);
            renameDoc(fileName);
            tvFileTime.setText(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd HH:mm:ss"));
            dialogBuilder.j();
        }, R.id.ivSure);
        renameDialog.t();
    }

    /**
     * Finds the record by fileId and fileType, then in one transaction sets the new name as both
     * fileName and originalFileName and renames the file on disk, keeping its extension. It
     * mirrors those fields onto currentDoc so later saves and the tag query use the new name and
     * path. If the file rename throws, executeTransaction cancels the Realm changes.
     */
    public final void renameDoc(String fileName) {
        RealmQuery<ScannerDoc> query = realm.where(ScannerDoc.class);
        query.equalTo("fileId", currentDoc.realmGet$fileId());
        query.equalTo("fileType", currentDoc.realmGet$fileType());
        ScannerDoc targetDoc = query.findFirst();
        if (targetDoc == null) {
            return;
        }
        realm.executeTransaction(l -> {
            targetDoc.realmSet$fileName(fileName);
            targetDoc.realmSet$originalFileName(fileName);
            targetDoc.realmSet$updateTime(System.currentTimeMillis());
            String renameDocPath = FileUtils.renameFileKeepExt(this, currentDoc.realmGet$filePath(), fileName);
            targetDoc.realmSet$filePath(renameDocPath);
            currentDoc.realmSet$fileName(targetDoc.realmGet$fileName());
            currentDoc.realmSet$originalFileName(targetDoc.realmGet$originalFileName());
            currentDoc.realmSet$updateTime(targetDoc.realmGet$updateTime());
            currentDoc.realmSet$filePath(targetDoc.realmGet$filePath());
        });
        EventBus.getDefault().post(new UpdateDocEvent(true));
    }

    /**
     * Names longer than 20 characters are cut to their first 18, e.g. a 25-character title keeps
     * 18; 20 or fewer stay whole. The record with the same type and short name and the highest
     * repeatIndex sets the next number. If there is none, the result is index 0 with the bare
     * name; if the highest is 2, it is index 3 named "name(3)".
     */
    public final CustomDoc buildCustomDoc(String fileTitle, String fileType) {
        String originalFileName = fileTitle;
        final int NAME_MAX_LEN = 20;
        final int CUT_LENGTH = 18;
        if (originalFileName.length() > NAME_MAX_LEN) {
            originalFileName = originalFileName.substring(0, CUT_LENGTH);
        }
        RealmQuery<ScannerDoc> query = realm.where(ScannerDoc.class);
        query.equalTo("fileType", fileType);
        query.equalTo("originalFileName", originalFileName);
        query.sort("repeatIndex", Sort.DESCENDING);
        ScannerDoc targetDoc = query.findFirst();
        if (targetDoc == null) {
            return new CustomDoc(originalFileName, 0, originalFileName);
        } else {
            return new CustomDoc(String.format("%s(%s)", originalFileName, targetDoc.realmGet$repeatIndex() + 1), targetDoc.realmGet$repeatIndex() + 1, originalFileName);
        }
    }


    /**
     * Clears every recommendation's selection, then reads the document's tags. An empty or null
     * tags field gives an empty list; otherwise it is parsed as a JSON string array.
     */
    public final void showTagDialog() {
        Iterator<TagResult> iterator = tagResults.iterator();
        while (iterator.hasNext()) {
            TagResult tagResult = iterator.next();
            tagResult.isSelect = false;
        }
        List<String> docTags;
        if (TextUtils.isEmpty(currentDoc.realmGet$tags())) {
            docTags = new ArrayList<>();
        } else {
            docTags = new Gson().fromJson(currentDoc.realmGet$tags(), new TypeToken<List<String>>() {
            }.getType());
        }
        final g_2 tagDialog = g_2.u(this);
        tagDialog.h(R.layout.dialog_add_tag);
        tagDialog.l(Gravity.BOTTOM);
        tagDialog.c(R.color.bg_90000);
        tagDialog.f(false);
        tagDialog.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View dialogFrame) {
                return f_2.c(dialogFrame);
            }

            @Override
            public Animator outAnim(View dialogFrame) {
                return f_2.d(dialogFrame);
            }
        });
        tagDialog.s(new i_2.r() {
            @Override
            public void c(g_2 dialogBuilder) {
                KeyboardUtils.showSoftInput(DocDetailActivity.this);
            }

            @Override
            public void h(g_2 dialogBuilder) {
                KeyboardUtils.hideSoftInput(DocDetailActivity.this);
            }
        });
        tagDialog.d(dialogBuilder -> {
            TextView tvNum = (TextView) dialogBuilder.k(R.id.tvWordCount);
            EditTagView editTagView = (EditTagView) dialogBuilder.k(R.id.editTagView);
            RecyclerView rvContent = (RecyclerView) dialogBuilder.k(R.id.rvRecommendContent);

            // Recommended tags are laid out with a ChipsLayoutManager over the shared tagResults
            // list.
            rvContent.setLayoutManager(ChipsLayoutManager.n0(this).a());
            recommendAdapter = new RecommendTagAdapter(tagResults);
            recommendAdapter.setTagListener(new DocDetailTagListener(this, editTagView));
            rvContent.setAdapter(recommendAdapter);

            // After each add or delete the counter shows the tag count out of ten, e.g. three tags
            // shows "3/10". Only tags flagged as new are stored through addTag.
            editTagView.setTagAddCallBack((text, isNew) -> {
                tvNum.setText(String.format("%s/10", editTagView.getTagList().size()));
                if (!isNew) {
                    return;
                }
                addTag(text);
                recommendAdapter.notifyDataSetChanged();
            });
            editTagView.setTagDeletedCallback(() -> {
                tvNum.setText(String.format("%s/10", editTagView.getTagList().size()));
            });
            // An empty document tag list leaves the tag view as it is.
            if (docTags.size() > 0) {
                editTagView.setTagList(docTags);
            }
            ImageView ivSure = (ImageView) dialogBuilder.k(R.id.ivSure);
            // The check icon takes R.color.bg_7a while the input is empty and R.color.tv_FFE000
            // otherwise. Any change of text also clears every recommendation's selection.
            editTagView.setTagTextChangeCallback(text -> {
                if (TextUtils.isEmpty(text)) {
                    ivSure.setColorFilter(ContextCompat.getColor(DocDetailActivity.this, R.color.bg_7a));
                } else {
                    ivSure.setColorFilter(ContextCompat.getColor(DocDetailActivity.this, R.color.tv_FFE000));
                }
                Iterator<TagResult> iterator1 = tagResults.iterator();
                while (iterator1.hasNext()) {
                    TagResult tagResult = iterator1.next();
                    tagResult.isSelect = false;
                }
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
            });
        });
        tagDialog.q(R.id.ivDismiss);
        // Tapping the tag area focuses the input, shows the keyboard and clears all recommendation
        // selections.
        tagDialog.n(R.id.clTagView, (dialogBuilder, view) -> {
            EditTagView editTagView = (EditTagView) dialogBuilder.k(R.id.editTagView);
            editTagView.requestInputFocus();
            KeyboardUtils.showSoftInput(DocDetailActivity.this);
            Iterator<TagResult> iterator1 = tagResults.iterator();
            while (iterator1.hasNext()) {
                TagResult tagResult = iterator1.next();
                tagResult.isSelect = false;
            }
            if (recommendAdapter != null) {
                recommendAdapter.notifyDataSetChanged();
            }
        });
        // The old list is cleared and refilled from the tag view after commitInput, then stored as
        // JSON with its size as tagsCount.
        tagDialog.o((dialogBuilder, view) -> {
            docTags.clear();
            EditTagView editTagView2 = (EditTagView) dialogBuilder.k(R.id.editTagView);
            editTagView2.commitInput();
            docTags.addAll(editTagView2.getTagList());
            realm.executeTransaction(l -> {
                // This lookup matches fileType, filePath and fileName rather than fileId.
                // currentDoc carries the values renameDoc last stored, so it still matches after a
                // rename made earlier on this screen.
                RealmQuery<ScannerDoc> scannerDocRealmQuery = l.where(ScannerDoc.class);
                scannerDocRealmQuery.equalTo("fileType", currentDoc.realmGet$fileType());
                scannerDocRealmQuery.equalTo("filePath", currentDoc.realmGet$filePath());
                scannerDocRealmQuery.equalTo("fileName", currentDoc.realmGet$fileName());
                ScannerDoc targetDoc = scannerDocRealmQuery.findFirst();
                if (targetDoc == null) return;
                targetDoc.realmSet$tags(new Gson().toJson(docTags));
                targetDoc.realmSet$tagsCount(docTags.size());
                targetDoc.realmSet$updateTime(System.currentTimeMillis());
                currentDoc.realmSet$tags(targetDoc.realmGet$tags());
                currentDoc.realmSet$tagsCount(targetDoc.realmGet$tagsCount());
                currentDoc.realmSet$updateTime(targetDoc.realmGet$updateTime());
            });
            EventBus.getDefault().post(new UpdateDocEvent(true));
            dialogBuilder.j();
        }, R.id.ivSure);
        tagDialog.t();
    }

    /**
     * 添加标签
     */
    public final void addTag(String name) {
        RealmQuery<TagResult> query = realm.where(TagResult.class);
        query.equalTo("tag", name);
        TagResult targetTag = query.findFirst();
        if (targetTag != null) return;
        realm.beginTransaction();
        TagResult newTagResult = realm.createObject(TagResult.class);
        newTagResult.realmSet$tag(name);
        newTagResult.realmSet$createTime(System.currentTimeMillis());
        realm.commitTransaction();
        tagResults.add(newTagResult);
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the row at position in the live createTime-ordered results. An empty result set is
     * left alone.
     */
    public final void deleteTagResult(int position) {
        realm.executeTransaction(l -> {
            if (tagResultQuery.isEmpty()) return;
            tagResultQuery.deleteFromRealm(position);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm stays null when setupViews closed the screen for a missing document.
        if (realm != null) realm.close();
    }

    /**
     * These static accessors take the activity as a parameter and give callers outside the class
     * its tag list, tag deletion and recommend adapter.
     */
    public static List<TagResult> getTagResults(DocDetailActivity activity) {
        return activity.tagResults;
    }

    public static void removeTagResult(DocDetailActivity activity, int position) {
        activity.deleteTagResult(position);
    }

    public static RecommendTagAdapter getRecommendAdapter(DocDetailActivity activity) {
        return activity.recommendAdapter;
    }

    /**
     * Deletes only the Realm record found by fileId and fileType; the file on disk is not removed
     * here. If no record matches, no event is posted and the screen stays open.
     */
    public final void deleteDoc() {
        RealmQuery<ScannerDoc> query = realm.where(ScannerDoc.class);
        query.equalTo("fileId", currentDoc.realmGet$fileId());
        query.equalTo("fileType", currentDoc.realmGet$fileType());
        ScannerDoc targetDoc = query.findFirst();
        if (targetDoc == null) return;
        realm.executeTransaction(l -> targetDoc.deleteFromRealm());
        EventBus.getDefault().post(new UpdateDocEvent(true));
        finish();
    }
}
