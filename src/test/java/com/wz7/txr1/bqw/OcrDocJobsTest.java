/*
 * Tests for text recognition and Word/TXT editing, run on real files. Two text pages are rendered,
 * turned into a PDF with the app's own creator, and stored as a PDF document. The tests then drive
 * the OCR, document-detail and preview screens through clicks. Results are verified in Realm, in
 * the written .doc or .txt file, and on the clipboard. Every test starts from fresh state in
 * setUp, and recognition waits on AppTestSupport.follow with a long limit.
 */
package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.click;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.wz7.txr1.bqw.bean.ScannerDoc;

import org.apache.poi.hwpf.HWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.PdfCreateTask;
import f.p.a.a.imaging.ShareHelper;
import io.realm.Realm;

/**
 * J10 (recognise a document's pages, edit the text, save it as Word or TXT) and J11 (read, edit and
 * save a Word/TXT document), on pages drawn with text and a PDF made by the app's own PdfCreateTask.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrDocJobsTest {
    /**
     * The Robolectric application context, used here for resource strings and as the context for
     * FileUtils.getDocDir.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The two-page PDF document stored by setUp; tests pass it as the "scannerDoc" extra.
     */
    private ScannerDoc pdfDoc;

    @Before
    public void setUp() throws Exception {
        // The two pages' text is kept in the stored photoPath as a JSON list of their picture
        // paths, which the preview and regulate screens page through.
        AppTestSupport.device();
        AppTestSupport.fresh();
        ArrayList<String> pages = new ArrayList<>(Arrays.asList(
                AppTestSupport.page("p1", "HELLO WORLD").getAbsolutePath(),
                AppTestSupport.page("p2", "SECOND PAGE").getAbsolutePath()));
        pdfDoc = store(1, "Scan", "PDF", AppTestSupport.pdf("Scan", pages), "", new Gson().toJson(pages));
    }

    /**
     * The one-element array lets the lambda hand back the created object. pageCount is always 2,
     * whatever file is passed, and the original file name is set equal to the display name.
     */
    private ScannerDoc store(int id, String name, String type, String path, String content, String photos) {
        ScannerDoc[] doc = new ScannerDoc[1];
        Realm.getDefaultInstance().executeTransaction(r -> {
            doc[0] = r.createObject(ScannerDoc.class, id);
            doc[0].realmSet$fileName(name);
            doc[0].realmSet$originalFileName(name);
            doc[0].realmSet$fileType(type);
            doc[0].realmSet$filePath(path);
            doc[0].realmSet$fileContent(content);
            doc[0].realmSet$pageCount(2);
            doc[0].realmSet$photoPath(photos);
        });
        return doc[0];
    }

    /**
     * Matches on both name and type because a PDF and a Word or TXT document may share the name
     * "Scan".
     */
    private static ScannerDoc find(String name, String type) {
        return Realm.getDefaultInstance().where(ScannerDoc.class).equalTo("fileName", name).equalTo("fileType", type).findFirst();
    }

    /**
     * Reads a binary .doc with POI's HWPF and returns the text of its whole range, so a test can
     * search the saved Word file.
     */
    private static String word(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return new HWPFDocument(in).getRange().text();
        }
    }

    /**
     * Calls performClick directly on the current dialog's view, and throws if no dialog or no such
     * view is showing.
     */
    private static void clickInDialog(int id) {
        AppTestSupport.dialog().findViewById(id).performClick();
    }

    /**
     * Returns the first item of the primary clip, so it works only after something has been
     * copied.
     */
    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * VIP is set so recognition is not stopped by the payment gate. One run raises the monthly OCR
     * count to 1.
     */
    @Test
    public void recogniseFromDocCreateAndSaveAsWord() throws Exception {
        ShareHelper.setVip(true);
        DocCreateActivity create = AppTestSupport.start(DocCreateActivity.class, new Intent().putExtra("scannerDoc", pdfDoc));
        click(create, R.id.tvOcrDocWord);
        OcrDetailActivity ocr = (OcrDetailActivity) AppTestSupport.follow(create, 90);
        String text = ocr.etOcrContent.getText().toString();
        // The recognised text puts each page's heading before that page's text, separated by
        // whitespace. The saved Word file must keep the text but drop those headings, which the
        // check for the heading character below confirms.
        assertTrue(text, text.matches("(?s)第1页\\s+HELLO WORLD\\s+第2页\\s+SECOND PAGE\\s+"));
        assertEquals(1, ShareHelper.getOcrCountThisMonth());

        // The regulate view pages through the two stored pictures, and the indicator follows each
        // step forward and back. Copying puts the whole text on the clipboard, including the
        // second page.
        click(ocr, R.id.flRegulate);
        assertEquals(View.VISIBLE, ocr.flPhotoPreview.getVisibility());
        assertEquals(2, ocr.viewPager2.getAdapter().getItemCount());
        click(ocr, R.id.ivNextPage);
        assertEquals("2/2页", ocr.tvPageIndicator.getText().toString());
        click(ocr, R.id.ivPreviousPage);
        assertEquals("1/2页", ocr.tvPageIndicator.getText().toString());
        click(ocr, R.id.flCopyContent);
        assertTrue(clip().contains("SECOND PAGE"));

        // Editing the Editable in place replaces the five characters of "WORLD". Saving as Word
        // must write the edited text, not the recognised one.
        ocr.etOcrContent.getText().replace(text.indexOf("WORLD"), text.indexOf("WORLD") + 5, "EDITED");
        click(ocr, R.id.tvSave);
        clickInDialog(R.id.clSaveDoc);
        Activity saved = AppTestSupport.follow(ocr);
        assertTrue(saved instanceof DocCreateActivity);
        assertEquals("WORD", saved.getIntent().getStringExtra("fileType"));
        // The name stays "Scan" without a number, because no Word document of that name exists
        // yet; the PDF with the same name does not count.
        ScannerDoc doc = find("Scan", "WORD");
        assertEquals("Scan", doc.realmGet$fileName());
        String written = word(((ScannerDoc) saved.getIntent().getParcelableExtra("scannerDoc")).realmGet$filePath());
        assertTrue(written, written.contains("HELLO EDITED") && written.contains("SECOND PAGE") && !written.contains("页"));
    }

    /**
     * The Word file is built from the template.doc asset by replacing the $content$ placeholder,
     * so it starts with "FIRST TEXT". Choosing overwrite (tvCoverDoc) must close the screen and
     * update both the stored content and the .doc file at the same path.
     */
    @Test
    public void readEditAndOverwriteWordDocument() throws Exception {
        File file = new File(FileUtils.getDocDir(app), "Notes.doc");
        f.o.a.a.DocTemplate.fill(app.getAssets().open("template.doc"), file.getPath(), Collections.singletonMap("$content$", "FIRST TEXT"));
        ScannerDoc doc = store(2, "Notes", "WORD", file.getPath(), "FIRST TEXT", "[]");
        DocDetailActivity detail = AppTestSupport.start(DocDetailActivity.class, new Intent().putExtra("scannerDoc", doc));
        assertEquals("FIRST TEXT", detail.tvContent.getText().toString());
        click(detail, R.id.tvEditorContent);
        assertEquals(View.VISIBLE, detail.etContentView.getVisibility());
        detail.etContentView.setText("NEW TEXT");
        click(detail, R.id.tvSave);
        clickInDialog(R.id.tvCoverDoc);
        assertTrue(detail.isFinishing());
        ScannerDoc stored = Realm.getDefaultInstance().where(ScannerDoc.class).equalTo("fileId", 2).findFirst();
        assertEquals("NEW TEXT", stored.realmGet$fileContent());
        assertTrue(word(stored.realmGet$filePath()).contains("NEW TEXT"));
    }

    /** An overwrite whose Word or text file can't be written (a "/" in the name) says so and keeps the old file. */
    @Test
    public void failedOverwriteKeepsTheOldFileAndSaysSo() throws Exception {
        // Both a Word and a TXT document are given the name "Q1/Q2". For each one, choosing
        // overwrite must show the save-failed toast and keep the screen open.
        File file = new File(FileUtils.getDocDir(app), "Notes.doc");
        f.o.a.a.DocTemplate.fill(app.getAssets().open("template.doc"), file.getPath(), Collections.singletonMap("$content$", "FIRST TEXT"));
        File text = new File(FileUtils.getDocDir(app), "Notes.txt");
        Files.write(text.toPath(), "FIRST TEXT".getBytes());
        for (ScannerDoc doc : new ScannerDoc[]{store(2, "Q1/Q2", "WORD", file.getPath(), "FIRST TEXT", "[]"),
                store(3, "Q1/Q2", "TXT", text.getPath(), "FIRST TEXT", "[]")}) {
            DocDetailActivity detail = AppTestSupport.start(DocDetailActivity.class, new Intent().putExtra("scannerDoc", doc));
            click(detail, R.id.tvEditorContent);
            detail.etContentView.setText("NEW TEXT");
            click(detail, R.id.tvSave);
            clickInDialog(R.id.tvCoverDoc);
            assertEquals(app.getString(R.string.toast_save_fail), AppTestSupport.toast());
            assertFalse(detail.isFinishing());
        }
        // Neither file on disk has changed after the failed saves.
        assertTrue(word(file.getPath()).contains("FIRST TEXT"));
        assertEquals("FIRST TEXT", new String(Files.readAllBytes(text.toPath())));
    }

    /** The OCR gate, on the PDF preview screen: who is stopped, and a single purchase letting the run go on. */
    @Test
    public void ocrGateStopsUnpaidRunsAndSinglePurchaseRuns() throws Exception {
        // With free_ocr at 0 and no VIP, recognising shows the pay dialog with the VIP offer.
        SPUtils.getInstance().put("free_ocr", 0);
        PdfPreviewActivity preview = AppTestSupport.start(PdfPreviewActivity.class, new Intent().putExtra("scannerDoc", pdfDoc));
        click(preview, R.id.tvRecognizeWord);
        Dialog pay = AppTestSupport.dialog();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.lnBuyVip).getVisibility());
        pay.dismiss();

        // With VIP set and the month's count raised by one, the same dialog hides the VIP offer
        // and shows the single-purchase tip. Nothing has been recognised yet.
        ShareHelper.setVip(true);
        ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
        click(preview, R.id.tvRecognizeWord);
        pay = AppTestSupport.dialog();
        assertEquals(View.GONE, pay.findViewById(R.id.lnBuyVip).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tvSinglePayTip).getVisibility());
        assertTrue(preview.ocrResults.isEmpty());

        // A successful single purchase lets the run continue to the OCR screen. Afterwards the
        // monthly count still reads 1 and free_ocr is still 0.
        PayUtil.setNextPaySucceeds(true);
        pay.findViewById(R.id.tvSingleBuyVip).performClick();
        OcrDetailActivity ocr = (OcrDetailActivity) AppTestSupport.follow(preview, 90);
        assertTrue(ocr.etOcrContent.getText().toString().contains("SECOND PAGE"));
        assertEquals(1, ShareHelper.getOcrCountThisMonth());
        assertEquals(0, SPUtils.getInstance().getInt("free_ocr"));
    }

    /** A second document saved under a taken name gets "(n)"; TXT files hold the edited text. */
    @Test
    public void savingUnderTakenNameAddsNumber() throws Exception {
        // The first TXT save writes the recognised text without page headings. The stored
        // fileContent must equal the file's UTF-8 content exactly.
        ShareHelper.setVip(true);
        PdfDetailActivity detail = AppTestSupport.start(PdfDetailActivity.class, new Intent().putExtra("scannerDoc", pdfDoc));
        click(detail, R.id.tvRecognizeWord);
        OcrDetailActivity ocr = (OcrDetailActivity) AppTestSupport.follow(detail, 90);
        click(ocr, R.id.tvSave);
        clickInDialog(R.id.clSaveTxt);
        ScannerDoc first = find("Scan", "TXT");
        String content = new String(Files.readAllBytes(new File(first.realmGet$filePath()).toPath()), "UTF-8");
        assertTrue(content, content.contains("HELLO WORLD") && !content.contains("页"));
        assertEquals(content, first.realmGet$fileContent());

        // Opening a second OCR screen from the same Intent and saving again finds "Scan" taken
        // among TXT documents. It stores "Scan(1)" and writes Scan(1).txt into the doc directory.
        OcrDetailActivity again = AppTestSupport.start(OcrDetailActivity.class, ocr.getIntent());
        click(again, R.id.tvSave);
        clickInDialog(R.id.clSaveTxt);
        assertNotNull(find("Scan(1)", "TXT"));
        assertTrue(new File(FileUtils.getDocDir(app), "Scan(1).txt").exists());
    }

    /** Document detail: unchanged text is not saved, a new copy gets "(n)", copy, and leaving while editing asks first. */
    @Test
    public void docDetailRules() throws Exception {
        // Saving with the text unchanged only shows the no-change toast and opens no dialog.
        File file = new File(FileUtils.getDocDir(app), "Notes.txt");
        FileUtils.writeText("SOME TEXT", file);
        ScannerDoc doc = store(2, "Notes", "TXT", file.getPath(), "SOME TEXT", "[]");
        DocDetailActivity detail = AppTestSupport.start(DocDetailActivity.class, new Intent().putExtra("scannerDoc", doc));
        click(detail, R.id.tvCopyContent);
        assertEquals("SOME TEXT", clip());
        click(detail, R.id.tvEditorContent);
        click(detail, R.id.tvSave);
        assertEquals(app.getString(R.string.toast_no_change), AppTestSupport.toast());
        assertNull(AppTestSupport.dialog());

        // Choosing a new document (tvCreateNewDoc) for changed text stores "Notes(1)" with the new
        // text and leaves "Notes" as it was.
        detail.etContentView.setText("OTHER TEXT");
        click(detail, R.id.tvSave);
        clickInDialog(R.id.tvCreateNewDoc);
        ScannerDoc copy = find("Notes(1)", "TXT");
        assertEquals("OTHER TEXT", copy.realmGet$fileContent());
        assertEquals("SOME TEXT", find("Notes", "TXT").realmGet$fileContent());

        // A new screen is opened on the original document. Pressing back in edit mode must wait
        // for confirmation in a dialog; tvSure then closes the screen.
        detail = AppTestSupport.start(DocDetailActivity.class, new Intent().putExtra("scannerDoc", doc));
        click(detail, R.id.tvEditorContent);
        click(detail, R.id.ivPageBack);
        assertFalse(detail.isFinishing());
        clickInDialog(R.id.tvSure);
        assertTrue(detail.isFinishing());
    }
}
