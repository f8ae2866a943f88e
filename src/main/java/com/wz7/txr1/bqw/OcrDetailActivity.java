/*
 * Shows OCR results for a scanned document next to its page photos, and lets the user copy the
 * text or save it as a new TXT or Word document. setupViews reads the result JSON and the
 * ScannerDoc from the launching Intent. It fills the photo pager and an editable text field in
 * which each page's text follows a numbered header, and it records those headers in pageHeaders.
 * The save paths strip the headers again, pick a non-clashing name through buildCustomDoc, write
 * the file, store a new ScannerDoc record with saveScannerDoc and then hand over to
 * DocCreateActivity. realm is opened in setupViews, used by both database methods and closed in
 * onDestroy.
 */
package com.wz7.txr1.bqw;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wz7.txr1.bqw.adapter.OcrResultPagerAdapter;
import com.wz7.txr1.bqw.bean.CustomDoc;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;

import com.blankj.utilcode.util.KeyboardUtils;
import f.o.a.a.DocTemplate;
import f.p.a.a.imaging.FileUtils;

import io.realm.Sort;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import n.a.a.f_2;
import n.a.a.g_2;
import n.a.a.i_2;

public class OcrDetailActivity extends BaseActivity {
    
    @BindView(R.id.viewPager2)
    public ViewPager2 viewPager2;
    @BindView(R.id.tvPageIndicator)
    public TextView tvPageIndicator;
    @BindView(R.id.etOcrContent)
    public EditText etOcrContent;
    @BindView(R.id.flPhotoPreview)
    public FrameLayout flPhotoPreview;
    @BindView(R.id.tvRegulate)
    public TextView tvRegulate;
    /**
     * One recognized text per page, parsed from the scannerResultJson extra; the entry at index i
     * gets the header for page i+1.
     */
    public List<String> ocrLines;

    /**
     * Zero-based page shown in viewPager2; onPageSelected keeps it in step, and the previous/next
     * buttons clamp it.
     */
    public int pageIndex = 0;

    public List<String> photoPaths;
    /**
     * Exact header strings inserted into etOcrContent, kept so that String.replace can remove them
     * before saving. A header the user has edited no longer matches, so it stays in the saved
     * text.
     */
    public List<String> pageHeaders = new ArrayList<>();

    public Realm realm;
    public ScannerDoc scannerDoc;
    /**
     * Time of the last accepted save in milliseconds. It starts at 0, so the first save always
     * passes the 1000 ms check.
     */
    public long lastClickTime;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ocr_detail;
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        // 接收传递的数据
        String scannerResultJson = getIntent().getStringExtra("scannerResultJson");
        scannerDoc = getIntent().getParcelableExtra("scannerDoc");
        // 是否为文档编辑进入
        boolean isDocCreateEnter = getIntent().getBooleanExtra("isDocCreateEnter", false);
        // Both extras are required; without either one the screen closes before realm or any view
        // content is set up.
        if (scannerResultJson == null || scannerDoc == null) {
            finish();
            return;
        }

        realm = Realm.getDefaultInstance();
        ocrLines = new Gson().fromJson(scannerResultJson, new TypeToken<List<String>>() {
        }.getType());
        // The photo list is stored on the ScannerDoc as a JSON array of paths, the same form
        // saveScannerDoc writes back.
        photoPaths = new Gson().fromJson(scannerDoc.realmGet$photoPath(), new TypeToken<List<String>>() {
        }.getType());

        OcrResultPagerAdapter ocrResultPagerAdapter = new OcrResultPagerAdapter(photoPaths);
        viewPager2.setAdapter(ocrResultPagerAdapter);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.i("onPageSelected", "onPageSelected: " + position);
                pageIndex = position;
                // Example: selecting position 1 with 3 photos shows 2/3 followed by the page
                // string.
                tvPageIndicator.setText(String.format("%s/%s%s", pageIndex + 1, photoPaths.size(), getString(R.string.page)));
            }
        });

        SpannableStringBuilder result = new SpannableStringBuilder("");
        // Builds the editor text as header, then page text, with three newlines between pages and
        // five after the last. Example with two pages: header1, text1, three newlines, header2,
        // text2, five newlines.
        for (int i = 0; i < ocrLines.size(); i++) {
            String header = String.format(getString(R.string.page_size), String.valueOf(i + 1)) + "\n\n";
            result.append(header);
            pageHeaders.add(header);
            if (i == ocrLines.size() - 1) {
                result.append(ocrLines.get(i)).append("\n\n\n\n\n");
            } else {
                result.append(ocrLines.get(i)).append("\n\n\n");
            }
        }

        etOcrContent.setText(result);
        tvPageIndicator.setText(String.format("%s/%s%s", pageIndex + 1, photoPaths.size(), getString(R.string.page)));
    }

    @OnClick({R.id.ivPageBack, R.id.tvSave, R.id.flCopyContent, R.id.flRegulate, R.id.ivPreviousPage, R.id.ivNextPage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                KeyboardUtils.hideSoftInput(this);
                showQuitDialog();
                break;
            case R.id.flCopyContent:
                copyContent();
                break;
            case R.id.flRegulate:
                // The label text doubles as the toggle state. While it reads the regulate string
                // the preview is hidden; a tap shows the preview and switches the label.
                if (tvRegulate.getText().equals(getString(R.string.regulate))) {
                    tvRegulate.setText(R.string.cancel_regulate);
                    flPhotoPreview.setVisibility(View.VISIBLE);
                } else {
                    tvRegulate.setText(R.string.regulate);
                    flPhotoPreview.setVisibility(View.GONE);
                }
                break;
            case R.id.ivPreviousPage:
                // Clamped to the range 0 to photoPaths.size()-1. With 3 pages, next on index 2
                // stays at 2, and previous on 0 stays at 0. When the item changes, onPageSelected
                // updates the indicator.
                pageIndex -= 1;
                if (pageIndex < 0) {
                    pageIndex = 0;
                }
                viewPager2.setCurrentItem(pageIndex, true);
                break;
            case R.id.ivNextPage:
                pageIndex += 1;
                if (pageIndex >= photoPaths.size()) {
                    pageIndex = photoPaths.size() - 1;
                }
                viewPager2.setCurrentItem(pageIndex, true);
                break;
            case R.id.tvSave:
                KeyboardUtils.hideSoftInput(this);
                showSaveDialog();
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // realm stays null when setupViews closed the screen for missing extras.
        if (realm != null) realm.close();
    }

    /**
     * Posts UpdateDocEvent(true) on the default EventBus, opens DocCreateActivity with CLEAR_TOP
     * for the saved record, then finishes this screen. showType is "word" only for fileType WORD;
     * every other type gets "txt".
     */
    public final void openDocCreate(String fileType, ScannerDoc doc) {
        EventBus.getDefault().post(new UpdateDocEvent(true));
        Intent intent = new Intent(this, DocCreateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fileType", fileType);
        intent.putExtra("scannerDoc", doc);
        intent.putExtra("showType", fileType.equals("WORD") ? "word" : "txt");
        startActivity(intent);
        finish();
    }

    /**
     * Copies the recognized lines as received, each followed by a newline, so neither edits made
     * in etOcrContent nor the page headers reach the clipboard. Does nothing if the clipboard
     * service is unavailable.
     */
    public final void copyContent() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) return;
        StringBuilder builder = new StringBuilder();
        for (String line : ocrLines) {
            builder.append(line).append("\n");
        }

        ClipData clipData = ClipData.newPlainText("copy", builder.toString());
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showShort(R.string.toast_copy_success);
    }

    /**
     * Names longer than 20 characters are cut to their first 18, while a 19- or 20-character name
     * is kept. The record of the same type and base name with the highest repeatIndex decides the
     * suffix. If none is found, the result is the base name with index 0; a highest index of 2 for
     * Scan gives Scan(3) with index 3. Both branches pass the truncated base name as the third
     * argument, so later duplicates match on it.
     */
    public final CustomDoc buildCustomDoc(String originalFileName, String fileType) {
        if (originalFileName.length() > 20) {
            originalFileName = originalFileName.substring(0, 18);
        }
        // 文件重复情况处理
        RealmQuery<ScannerDoc> query = realm.where(ScannerDoc.class);
        query.equalTo("fileType", fileType);
        query.equalTo("originalFileName", originalFileName);
        query.sort("repeatIndex", Sort.DESCENDING);
        ScannerDoc result = query.findFirst();
        if (result == null) {
            return new CustomDoc(originalFileName, 0, originalFileName);
        } else {
            return new CustomDoc(String.format("%s(%s)", originalFileName, result.realmGet$repeatIndex() + 1), result.realmGet$repeatIndex() + 1, originalFileName);
        }
    }

    /**
     * The new fileId is one more than the largest stored fileId, or 1 when no record exists.
     * createObject needs the write transaction opened just before it, and every field is set
     * inside that transaction before the commit.
     */
    public final void saveScannerDoc(String filePath, String fileType, CustomDoc customDoc) {
        // 查找最后一位的自增 id
        RealmQuery<ScannerDoc> lastDocQuery = realm.where(ScannerDoc.class);
        lastDocQuery.sort("fileId", Sort.DESCENDING);
        ScannerDoc lastDoc = lastDocQuery.findFirst();
        int fileId = 0;
        if (lastDoc != null) {
            fileId = lastDoc.realmGet$fileId();
        }
        // 开启写入事务
        realm.beginTransaction();
        ScannerDoc scannerDoc = realm.createObject(ScannerDoc.class, fileId + 1);
        scannerDoc.realmSet$fileName(customDoc.fileName);
        scannerDoc.realmSet$pageCount(photoPaths.size());
        scannerDoc.realmSet$filePath(filePath);
        scannerDoc.realmSet$fileType(fileType);
        scannerDoc.realmSet$createTime(System.currentTimeMillis());
        scannerDoc.realmSet$updateTime(System.currentTimeMillis());
        scannerDoc.realmSet$photoPath(new Gson().toJson(photoPaths));
        scannerDoc.realmSet$repeatIndex(customDoc.repeatIndex);
        scannerDoc.realmSet$originalFileName(customDoc.originalFileName);

        // The text is read from the editor again here, so it includes the user's edits, and
        // headers are removed the same way the callers remove them.
        String ocrContent = etOcrContent.getText().toString();
        for (String str : pageHeaders) {
            ocrContent = ocrContent.replace(str, "");
        }
        scannerDoc.realmSet$fileContent(ocrContent);
        // 提交写入事务
        realm.commitTransaction();
        // Ends in openDocCreate, which finishes this activity.
        openDocCreate(fileType, scannerDoc);
    }

    /**
     * Confirmation before leaving: the handler registered with R.id.tvSure calls j() on its view
     * holder and then finishes the activity.
     */
    public final void showQuitDialog() {
        g_2 builder = g_2.u(this);
        builder.h(R.layout.dailog_exit_editor);
        builder.c(R.color.bg_90000);
        builder.d(dialogViewHolder -> {
            TextView tvContent = (TextView) dialogViewHolder.k(R.id.tvContent);
            tvContent.setText(R.string.quit_ocr);
        });
        builder.q(R.id.tvCancel);
        builder.o((dialogViewHolder, dialog) -> {
                    dialogViewHolder.j();
                    OcrDetailActivity.this.finish();
                }
                , R.id.tvSure);
        builder.t();
    }

    /**
     * Bottom-aligned choice between Word and TXT; each option's handler runs the matching save and
     * then calls j() on its holder. The anonymous i_2.m_2 returns animators from f_2 for inAnim
     * and outAnim.
     */
    public final void showSaveDialog() {
        g_2 builder = g_2.u(this);
        builder.h(R.layout.dialog_save_type);
        builder.l(Gravity.BOTTOM);
        builder.c(R.color.bg_90000);
        builder.f(false);
        builder.g(new i_2.m_2() {
            @Override
            public Animator inAnim(View view) {
                return f_2.c(view);
            }

            @Override
            public Animator outAnim(View view) {
                return f_2.d(view);
            }
        });
        builder.q(R.id.ivDismiss);
        builder.o((dialogViewHolder, dialog) -> {
                    saveAsDoc();
                    dialogViewHolder.j();
                }
                , R.id.clSaveDoc);
        builder.o((dialogViewHolder, dialog) -> {
                    saveAsTxt();
                    dialogViewHolder.j();
                }
                , R.id.clSaveTxt);
        builder.t();
    }

    public final void saveAsTxt() {
        // Ignores a save that comes within 1000 ms of the last accepted one, such as a double tap
        // on the dialog option.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        String ocrContent = etOcrContent.getText().toString();
        for (String str : pageHeaders) {
            ocrContent = ocrContent.replace(str, "");
        }

        CustomDoc customDoc = buildCustomDoc(scannerDoc.realmGet$fileName(), "TXT");
        String path = FileUtils.getDocDir(this).getAbsolutePath();
        File file = new File(path, customDoc.fileName + ".txt");
        // When writeText returns false, no record is stored and the screen stays open. On success
        // the toast appears before the record is saved.
        if (!FileUtils.writeText(ocrContent, file)) {
            ToastUtils.showShort(R.string.toast_save_fail);
            return;
        }
        ToastUtils.showShort(R.string.toast_save_success);
        saveScannerDoc(file.getAbsolutePath(), "TXT", customDoc);
    }

    public final void saveAsDoc() {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        // An exception anywhere in this block shows the failure toast. If it comes before
        // saveScannerDoc, no record is stored.
        try {
            String ocrContent = etOcrContent.getText().toString();
            // 替换掉标记栏
            for (String str : pageHeaders) {
                ocrContent = ocrContent.replace(str, "");
            }
            // The file takes the name suggested by buildCustomDoc plus .doc, in the same directory
            // that TXT saves use.
            CustomDoc customDoc = buildCustomDoc(scannerDoc.realmGet$fileName(), "WORD");

            InputStream input = getAssets().open("template.doc");
            String path = FileUtils.getDocDir(this).getAbsolutePath();
            File file = new File(path, customDoc.fileName + ".doc");
            // params maps the $content$ key to the header-free text and is passed to
            // DocTemplate.fill together with the bundled template stream and the target path.
            Map<String, String> params = new HashMap<>();
            params.put("$content$", ocrContent);
            DocTemplate.fill(input, file.getAbsolutePath(), params);
            ToastUtils.showShort(R.string.toast_save_success);
            saveScannerDoc(file.getAbsolutePath(), "WORD", customDoc);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.toast_save_fail);
        }
    }
}
