/*
 * Lists PDF and Word documents from the device's external media store that are not yet in the
 * Realm ScannerDoc table, lets the user pick some, and imports them. setupViews opens the
 * UI-thread Realm instance and fills pdfFiles and wordFiles once. The two tabs swap which list the
 * adapter shows, and both tab switches and onSelect keep selectFiles and each entry's isSelect
 * flag in step. Importing starts a worker thread per selected file that renders PDF pages to PNG
 * files or extracts Word text, then posts the result back to the UI thread. There saveToDatabase
 * writes a ScannerDoc and, once importedCount reaches the selection size, finishWithResult closes
 * the screen. Without ShareHelper.isVip() the import waits for a reward callback, and selection is
 * capped at one file.
 */
package com.wz7.txr1.bqw;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.wz7.txr1.bqw.adapter.ImportFileAdapter;
import com.wz7.txr1.bqw.bean.CustomDoc;
import com.wz7.txr1.bqw.bean.FileResult;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;

import com.blankj.utilcode.util.TimeUtils;
import com.itextpdf.text.pdf.PdfReader;
import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.ShareHelper;

import io.realm.Sort;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import n.a.a.g_2;

import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hwpf.extractor.WordExtractor;

public class ImportFileActivity extends BaseActivity implements ImportFileAdapter.OnSelectListener {
    /**
     * Candidate files found by loadDocumentPaths, split by MIME type; the adapter is handed one of
     * these lists at a time, PDFs first.
     */
    public ArrayList<FileResult> pdfFiles = new ArrayList<>();
    public ArrayList<FileResult> wordFiles = new ArrayList<>();
    @BindView(R.id.tvImport)
    public TextView tvImport;
    @BindView(R.id.tvImportTip)
    public TextView tvImportTip;
    @BindView(R.id.tvPdfTab)
    public TextView tvPdfTab;
    @BindView(R.id.viewPdfIndicator)
    public View viewPdfIndicator;
    @BindView(R.id.tvWordTab)
    public TextView tvWordTab;
    @BindView(R.id.viewWordIndicator)
    public View viewWordIndicator;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    public ImportFileAdapter adapter;
    /**
     * Files the user has ticked, in tick order. It is cleared whenever a tab is tapped, so a
     * selection never mixes PDF and Word entries, and its size is the total that importedCount
     * counts up to.
     */
    public List<FileResult> selectFiles = new ArrayList<>();
    @BindView(R.id.tvEmpty)
    public TextView tvEmpty;
    /**
     * Opened in setupViews and closed in onDestroy. Realm instances are bound to the thread that
     * opened them, which is why worker threads post back to the UI thread before touching it.
     */
    public Realm realm;
    /**
     * Holds the loading dialog built in showLoading so the worker failure callbacks can reach it.
     */
    public g_2 importDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_import_file;
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        // Realm must be open before loadDocumentPaths, which queries it to skip files already
        // imported.
        realm = Realm.getDefaultInstance();
        loadDocumentPaths();
        // The counter reads as the selected count before the label, starting at 0.
        tvImport.setText(String.format("%s/%s", 0, getString(R.string.import_1)));
        // The PDF list is shown first; tab taps later switch lists through setFiles.
        adapter = new ImportFileAdapter(this, pdfFiles, this);
        rvContent.setAdapter(adapter);
    }

    @Override
    public void onRewardGranted(int type) {
        super.onRewardGranted(type);
        // 16 is the request code used when asking for the import reward
        if (type == 16) {
            importSelectedFiles();
        }
    }

    public final void resetTab() {
        tvPdfTab.setTextColor(ContextCompat.getColor(this, R.color.tv_666));
        tvWordTab.setTextColor(ContextCompat.getColor(this, R.color.tv_666));
        viewPdfIndicator.setVisibility(View.GONE);
        viewWordIndicator.setVisibility(View.GONE);
    }

    /**
     * Runs a synchronous query on the UI thread, newest-modified first, and builds a FileResult
     * for each readable file, with the page count read from the file itself. A null or empty
     * cursor shows tvEmpty and returns before the tab labels get their counts.
     */
    public final void loadDocumentPaths() {
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.DATE_ADDED
        };
        String selection = MediaStore.Files.FileColumns.MIME_TYPE + "= ? " +
                " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? " +
                " or " + MediaStore.Files.FileColumns.MIME_TYPE + " = ? ";

        String[] selectionArgs = new String[]{
                "application/msword",
                "application/pdf"
        };
        Uri queryUri = MediaStore.Files.getContentUri("external");
        ContentResolver contentResolver = getContentResolver();
        String order = MediaStore.Files.FileColumns.DATE_MODIFIED + " desc";
        Cursor cursor = contentResolver.query(queryUri, projection, selection, selectionArgs, order);
        if (cursor == null) {
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            tvEmpty.setVisibility(View.VISIBLE);
            return;
        }
        Log.i("56454165", "count: " + cursor.getCount());
        cursor.moveToFirst();

        do {
            int columnId = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
            int columnData = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            int columnTitle = cursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE);
            int columnMimeType = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE);
            int columnDateAdded = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
            String id = cursor.getString(columnId);
            String title = cursor.getString(columnTitle);
            String data = cursor.getString(columnData);
            String mime = cursor.getString(columnMimeType);
            // DATE_ADDED is in seconds; multiplying by 1000 gives the milliseconds
            // TimeUtils.millis2String expects, e.g. 60 becomes 60000.
            long date = cursor.getLong(columnDateAdded) * 1000L;
            Log.i("56454165", id + " -- " + title + " -- --" + mime + " -- " + data + " -- " + TimeUtils.millis2String(date));
            // Any other MIME type matches no case and is dropped. The continue statements below
            // sit inside a do-while, so they jump straight to cursor.moveToNext(), and a skipped
            // row does not end the loop.
            switch (mime) {
                case "application/pdf":
                    RealmQuery<ScannerDoc> query = realm.where(ScannerDoc.class);
                    query.equalTo("fileName",title);
                    query.equalTo("filePath",data);
                    ScannerDoc scannerDoc =query.findFirst();
                    // skip documents that were imported already
                    if (scannerDoc!=null)
                        continue;
                    try {
                        // iText opens the whole file just to count pages; an unreadable or damaged
                        // PDF throws IOException and is left out of the list.
                        PdfReader pdfReader =new PdfReader(data);
                        int srcNumber=pdfReader.getNumberOfPages();
                        pdfReader.close();
                        FileResult result=new FileResult(date,"PDF", title, srcNumber,data);
                        pdfFiles.add(result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // This is the last case, so it needs no break.
                case "application/msword":
                    RealmQuery<ScannerDoc> query1 = realm.where(ScannerDoc.class);
                    query1.equalTo("fileName",title);
                    query1.equalTo("filePath",data);
                    ScannerDoc scannerDoc1 =query1.findFirst();
                    if (scannerDoc1!=null)
                        continue;
                    // Both streams are closed by try-with-resources. The page count comes from the
                    // document's summary metadata, so a file without summary information, or any
                    // read error, is left out of wordFiles.
                    try (FileInputStream in = new FileInputStream(data); WordExtractor extractor = new WordExtractor(in)) {
                        SummaryInformation summaryInformation = extractor.getSummaryInformation();
                        if (summaryInformation!=null) {
                            int pageCount = summaryInformation.getPageCount();
                            FileResult result=new FileResult(date,"WORD", title, pageCount,data);
                            wordFiles.add(result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } while (cursor.moveToNext());
        cursor.close();
        // Each tab label is the type name followed by its count in parentheses, e.g. four PDFs
        // give the PDF string then (4).
        tvPdfTab.setText(String.format("%s(%s)", getString(R.string.pdf), pdfFiles.size()));
        tvWordTab.setText(String.format("%s(%s)", getString(R.string.word), wordFiles.size()));
    }

    /**
     * Stores the new g_2 in importDialog before configuring it, so the failure callbacks can reach
     * it. The lambda sets the given text and starts an endless, linear 2.5-second rotation of the
     * loading image.
     */
    public final void showLoading(String content) {

        g_2 builder = importDialog = g_2.u(this);
        builder.h(R.layout.dialog_loading);
        builder.e(false);
        builder.f(false);
        builder.c(R.color.bg_90000);
        builder.d(holder -> {
            TextView tvLoadingContent = (TextView) holder.k(R.id.tvLoadingContent);
            tvLoadingContent.setText(content);
            ImageView ivLoading = (ImageView) holder.k(R.id.ivLoading);
            // Both pivots are 0.5 of the view's own size, so the image spins about its centre.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(2500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            ivLoading.startAnimation(animation);
        });
        builder.t();
    }

    /**
     * Toggles the tapped file in selectFiles, then mirrors the change in result.isSelect and the
     * row. Removing a file is always allowed. Without ShareHelper.isVip(), adding a second file
     * shows a toast and returns before isSelect flips, so the row stays unticked. Example: with
     * one file ticked, tapping another leaves the size at 1, while tapping the ticked one drops it
     * to 0.
     */
    @Override
    public void onSelect(int position, FileResult result) {
        if (selectFiles.contains(result)) {
            selectFiles.remove(result);
        } else {
            if (!ShareHelper.isVip()&&selectFiles.size()==1){
                ToastUtils.showShort(R.string.toast_import_single_no_vip);
                return;
            }
            selectFiles.add(result);
        }
        tvImport.setText(String.format("%s/%s", selectFiles.size(), getString(R.string.import_1)));
        result.isSelect = !result.isSelect;
        adapter.notifyItemChanged(position);
    }

    /**
     * Counts files saved in this import run. It is read and written only inside saveToDatabase on
     * the UI thread, so the worker threads never touch it, and a file that fails adds nothing to
     * it.
     */
    public int importedCount;

    /**
     * Shows the loading dialog before starting any thread. It is reached from the import button
     * for VIP users, or from onRewardGranted.
     */
    public final void importSelectedFiles() {
        showLoading(getString(R.string.importing));
        for (FileResult fileResult : selectFiles) {
            // Each selected file gets its own thread, and all of them run at once. Every thread
            // hands its result back to the UI thread for saving, skipped once the screen is
            // destroyed and its Realm instance closed.
            Thread thread = new Thread(() -> {
                switch (fileResult.fileType) {
                    case "PDF":
                        renderPdfPages(fileResult);
                        break;
                    case "WORD":
                        // The Word text is read on the worker thread; only the save is posted to
                        // the UI thread, carrying the extracted text and an empty image list.
                        try (FileInputStream in = new FileInputStream(fileResult.filePath); WordExtractor extractor = new WordExtractor(in)) {
                            String text=extractor.getText();
                            runOnUiThread(() -> { if (!isDestroyed()) saveToDatabase(fileResult.filePath, "WORD", buildCustomDoc(fileResult.fileName, "WORD"), fileResult.pageCount, text,new ArrayList<>()); });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The dialog call and the toast touch views, so they are posted to the
                            // UI thread.
                            runOnUiThread(() -> { importDialog.j(); ToastUtils.showShort(R.string.toast_import_fail); });
                        }
                        break;
                }
            });
            thread.start();
        }
    }
    /**
     * Runs on a worker thread. Each page becomes a PNG file through ShareHelper, and one save is
     * posted to the UI thread only after every page succeeds, with the image paths in page order.
     * Any exception or OutOfMemoryError on any page abandons the whole file and reports failure
     * instead.
     */
    public void renderPdfPages(FileResult fileResult) {
        List<String> importImagePaths=new ArrayList<>();
        // The descriptor and renderer are closed by try-with-resources, as is each page below.
        // PdfRenderer allows only one open page at a time, so each page must close before the next
        // openPage.
        try (ParcelFileDescriptor fileDescriptor=ParcelFileDescriptor.open(new File(fileResult.filePath),ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer pdfRenderer=new PdfRenderer(fileDescriptor)) {
            int totalPages = pdfRenderer.getPageCount();
            //循环把图片转成bitmap并且保存
            for (int i = 0; i < totalPages; i++) {
                try (PdfRenderer.Page page2Extract = pdfRenderer.openPage(i)) {
                    // Page sizes are in PostScript points, so the bitmap gets one pixel per point,
                    // e.g. a 612 x 792 page gives a 612 x 792 bitmap.
                    int width =  page2Extract.getWidth();
                    int height = page2Extract.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);

                    // A new bitmap is transparent; painting it white first gives pages without a
                    // background a white one in the PNG.
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    page2Extract.render(bitmap, new Rect(0, 0, width, height), null,
                            PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                    File outFile =  ShareHelper.saveBytesToFile(ShareHelper.bitmapToPngBytes(bitmap),
                            FileUtils.createImageFile(ImportFileActivity.this,"photo").getAbsolutePath());
                    importImagePaths.add(outFile.getAbsolutePath());
                    Log.i("6666656","pdfToFile: "+outFile.getAbsolutePath());
                }
            }
            runOnUiThread(() -> { if (!isDestroyed()) saveToDatabase(fileResult.filePath, "PDF", buildCustomDoc(fileResult.fileName, "PDF"), fileResult.pageCount, "",importImagePaths); });
        } catch (Exception | OutOfMemoryError e) {
            Log.i("6666656", "异常: " + e.getMessage());
            e.printStackTrace();
            runOnUiThread(() -> { importDialog.j(); ToastUtils.showShort(R.string.toast_import_fail); });
        }
    }
    /**
     * Must run on the UI thread because it uses the activity's Realm. The new id is the largest
     * existing fileId plus one, e.g. with fileIds 3 and 7 it creates 8, and an empty table gives
     * 1. photoPaths is stored as a Gson JSON array string, which is an empty array for Word files.
     */
    public final void saveToDatabase(String filePath, String fileType, CustomDoc doc, int pageCount, String fileContent, List<String> photoPaths) {
        Log.i("6666656", "saveToDatabase: "+filePath);
        RealmQuery<ScannerDoc>query = realm.where(ScannerDoc.class);
        query.sort("fileId", Sort.DESCENDING);
        ScannerDoc lastDoc =query.findFirst();
        int scannerDocId=0;
        if (lastDoc!=null)
            scannerDocId=lastDoc.realmGet$fileId();
        realm.beginTransaction();
        ScannerDoc scannerDoc = realm.createObject(ScannerDoc.class,scannerDocId+1);
        scannerDoc.realmSet$fileName(doc.fileName);
        scannerDoc.realmSet$pageCount(pageCount);
        scannerDoc.realmSet$filePath(filePath);
        scannerDoc.realmSet$fileType(fileType);
        scannerDoc.realmSet$createTime(System.currentTimeMillis());
        scannerDoc.realmSet$updateTime(System.currentTimeMillis());
        scannerDoc.realmSet$photoPath(new Gson().toJson(photoPaths));
        scannerDoc.realmSet$repeatIndex(doc.repeatIndex);
        scannerDoc.realmSet$originalFileName(doc.originalFileName);
        scannerDoc.realmSet$fileContent(fileContent);
        realm.commitTransaction();
        // When the number saved reaches the selection size, e.g. on the third save of three, the
        // user is told and the screen closes with a result.
        importedCount++;
        if (importedCount>=selectFiles.size()){
            ToastUtils.showShort(R.string.toast_import_success);
            finishWithResult();
        }
    }

    /**
     * Builds the display name and repeat index for a new document. Names over 20 characters keep
     * only their first 18, and that shortened name is what originalFileName is matched on. If a
     * document of the same type already has that name, the highest repeatIndex plus one is
     * appended: an existing index of 2 yields name(3) with index 3. With no match, the name is
     * used as is with index 0.
     */
    public final CustomDoc buildCustomDoc(String name, String docType) {
        if (name.length() > 20) {
            name = name.substring(0, 18);
        }
        RealmQuery<ScannerDoc> query = realm.where(ScannerDoc.class);
        query.equalTo("fileType", docType);
        query.equalTo("originalFileName", name);
        query.sort("repeatIndex", Sort.DESCENDING);
        ScannerDoc maxRepeatIndexDoc = query.findFirst();
        if (maxRepeatIndexDoc == null) {
            return new CustomDoc(name, 0, name);
        } else {
            return new CustomDoc(String.format("%s(%s)", name, maxRepeatIndexDoc.realmGet$repeatIndex() + 1),
                    maxRepeatIndexDoc.realmGet$repeatIndex() + 1, name);
        }
    }

    /**
     * Posts UpdateDocEvent(true) on the default EventBus for its subscribers, and returns
     * RESULT_OK with an empty Intent to the caller.
     */
    public final void finishWithResult() {
        EventBus.getDefault().post(new UpdateDocEvent(true));
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @OnClick({R.id.ivPageBack, R.id.llImport, R.id.tvPdfTab, R.id.tvWordTab})
    public void onClick(View view) {
        handleClick(view.getId());
    }

    /**
     * Back closes the screen without importing. Import needs at least one selected file. Without
     * ShareHelper.isVip() it requests a reward video with code 16, and onRewardGranted starts the
     * import when that code comes back.
     */
    public final void handleClick(@IdRes int id) {
        switch (id) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.llImport:
                if (selectFiles.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_file);
                return;
            }
            if (ShareHelper.isVip()){
                importSelectedFiles();
            }else {
                showRewardVideo(null,16);
            }
            break;
            // Switching tabs discards the whole selection, resets the counter to 0 and unticks
            // every file in the list being shown. It then highlights this tab and shows tvEmpty
            // when the list is empty.
            case R.id.tvPdfTab:
                selectFiles.clear();
                tvImport.setText(String.format("%s/%s", 0, getString(R.string.import_1)));
                for (FileResult result : pdfFiles) {
                    result.isSelect = false;

                }
                resetTab();
                tvPdfTab.setTextColor(ContextCompat.getColor(this, R.color.tv_FFE000));
                viewPdfIndicator.setVisibility(View.VISIBLE);
                adapter.setFiles(pdfFiles);
                tvEmpty.setVisibility(pdfFiles.size() == 0 ? View.VISIBLE : View.GONE);
                break;
            // The same steps as the PDF tab, applied to the Word list.
            case R.id.tvWordTab:
                selectFiles.clear();
                tvImport.setText(String.format("%s/%s", 0, getString(R.string.import_1)));
                for (FileResult result : wordFiles) {
                    result.isSelect = false;

                }
                resetTab();
                tvWordTab.setTextColor(ContextCompat.getColor(this, R.color.tv_FFE000));
                viewWordIndicator.setVisibility(View.VISIBLE);
                adapter.setFiles(wordFiles);
                tvEmpty.setVisibility(wordFiles.size() == 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * VIP status is checked again on each resume. For VIP users the tip is hidden and the import
     * button's compound drawables are removed.
     */
    @Override
    public void onResume() {
        super.onResume();

        tvImportTip.setVisibility(ShareHelper.isVip()?View.GONE:View.VISIBLE);
        if (ShareHelper.isVip()){
            tvImport.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }

    /**
     * Closes the Realm opened in setupViews; worker callbacks that arrive later check
     * isDestroyed() and skip the save.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
