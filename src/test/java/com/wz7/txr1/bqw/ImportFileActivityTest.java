/*
 * Checks the import screen that lists PDF and Word files on external storage and stores the chosen
 * ones as documents in Realm. setUp writes two PDFs with iText, fills a .doc from the app's
 * template and adds an empty .doc that the Word count leaves out. The tests pick rows, tap import
 * and read the stored ScannerDoc back by file name. A successful import finishes the screen with
 * RESULT_OK; a failure shows a toast and keeps the screen open; without VIP only one file may be
 * picked and the PDF import waits for a reward video the test makes complete.
 */
package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.bfy.adlibrary.BFYAdMethod;
import com.google.gson.Gson;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.wz7.txr1.bqw.bean.ScannerDoc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import f.p.a.a.imaging.ShareHelper;
import io.realm.Realm;

/** J17: importing the device's PDF and Word (.doc) files as documents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportFileActivityTest {

    /** Fresh taps and preferences; two PDFs (two pages, one page) in Documents, a .doc and an empty .doc in Download. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.fresh();
        AppTestSupport.device();
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        docs.mkdirs();
        pdf(new File(docs, "report.pdf"), "PAGE ONE", "PAGE TWO");
        pdf(new File(docs, "notes.pdf"), "NOTES");
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // The template's $content$ placeholder becomes HELLO WORD, the text the Word test later
        // finds in the stored document.
        f.o.a.a.DocTemplate.fill(new FileInputStream("src/main/assets/template.doc"),
                new File(downloads, "letter.doc").getAbsolutePath(), Collections.singletonMap("$content$", "HELLO WORD"));
        new File(downloads, "empty.doc").createNewFile();
    }

    private static void pdf(File file, String... pages) throws Exception {
        Document pdf = new Document();
        // The writer is bound to the file stream, and each string goes on its own page through
        // newPage, so report.pdf has two pages and notes.pdf one.
        PdfWriter.getInstance(pdf, new FileOutputStream(file));
        pdf.open();
        for (String page : pages) {
            pdf.newPage();
            pdf.add(new Paragraph(page, new Font(Font.FontFamily.HELVETICA, 48)));
        }
        // Closing the Document writes out the PDF; without it the file on disk would be
        // incomplete.
        pdf.close();
    }

    /** Taps the selection mark of row {@code row} of the shown list. */
    private static void pick(ImportFileActivity screen, int row) {
        // The list must already have bound its rows; row is the position among the views it shows.
        tap(screen.rvContent.getChildAt(row).findViewById(R.id.ivSelectState));
    }


    private static ScannerDoc stored(String name) {
        // Looks the document up by fileName, which is stored without its extension, so report
        // rather than report.pdf.
        return Realm.getDefaultInstance().where(ScannerDoc.class).equalTo("fileName", name).findFirst();
    }

    @Test
    public void pdfFromTheCreateMenuIsImportedAsPagePicturesAfterTheRewardVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        tap(main.findViewById(R.id.ivCreateDoc));
        tap(AppTestSupport.dialog().findViewById(R.id.tvImportDoc));
        ImportFileActivity screen = (ImportFileActivity) AppTestSupport.follow(main);
        assertEquals("PDF(2)", screen.tvPdfTab.getText().toString());
        assertEquals("Word(1)", screen.tvWordTab.getText().toString());
        // The order of the two PDFs in the list is not fixed, so report's row is found by name.
        int row = screen.pdfFiles.get(0).fileName.equals("report") ? 0 : 1;
        assertEquals(2, screen.pdfFiles.get(row).pageCount);

        pick(screen, row);
        // The next reward video reports completion, which lets the non-VIP import go ahead.
        BFYAdMethod.setNextRewardVideoCompletes(true);
        tap(screen.findViewById(R.id.llImport));
        assertTrue(AppTestSupport.await(screen::isFinishing, 30));
        assertEquals(screen.getString(R.string.toast_import_success), AppTestSupport.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        ScannerDoc doc = stored("report");
        assertEquals("PDF", doc.realmGet$fileType());
        assertEquals(2, doc.realmGet$pageCount());
        // photoPath holds a JSON array with one picture path per PDF page.
        List<String> pages = new Gson().fromJson(doc.realmGet$photoPath(), List.class);
        assertEquals(2, pages.size());
        for (String page : pages) {
            Bitmap bitmap = BitmapFactory.decodeFile(page);
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            int dark = 0;
            for (int pixel : pixels) {
                // Pixels with a red channel below 100 count as dark; a page with drawn text needs
                // more than 100 of them but fewer than half the pixels, which rules out both blank
                // and all-black pictures.
                dark += Color.red(pixel) < 100 ? 1 : 0;
            }
            assertTrue("the page's text is drawn", dark > 100 && dark < pixels.length / 2);
        }
        // the home list reloads through UpdateDocEvent
        assertEquals("report", main.docList.get(0).realmGet$fileName());
        // an imported file is left out of the list afterwards
        ImportFileActivity again = AppTestSupport.start(ImportFileActivity.class, null);
        // Reopening the screen lists only notes, because a file already imported is left out.
        assertEquals(1, again.pdfFiles.size());
        assertEquals("notes", again.pdfFiles.get(0).fileName);
    }

    @Test
    public void vipImportsAWordFileAtOnceWithItsText() throws Exception {
        ShareHelper.setVip(true);
        ImportFileActivity screen = AppTestSupport.start(ImportFileActivity.class, null);
        tap(screen.tvWordTab);
        pick(screen, 0);
        tap(screen.findViewById(R.id.llImport));
        assertTrue(AppTestSupport.await(screen::isFinishing, 30));

        ScannerDoc doc = stored("letter");
        assertEquals("WORD", doc.realmGet$fileType());
        assertTrue(doc.realmGet$fileContent().contains("HELLO WORD"));
        // A Word import keeps its text in fileContent and creates no page pictures, so photoPath
        // is an empty JSON array.
        assertEquals("[]", doc.realmGet$photoPath());
    }

    /** A PDF and then a Word file deleted after they were listed: each import says it failed and the screen stays usable. */
    @Test
    public void fileGoneBeforeImportClosesTheLoadingDialogWithAMessage() throws Exception {
        ShareHelper.setVip(true);
        ImportFileActivity screen = AppTestSupport.start(ImportFileActivity.class, null);
        for (View tab : new View[]{screen.tvPdfTab, screen.tvWordTab}) {
            tap(tab);
            pick(screen, 0);
            // The chosen file is deleted after listing, so the import must fail on a missing file;
            // the loop does this for PDF and then Word on the same screen.
            assertTrue(new File(screen.selectFiles.get(0).filePath).delete());
            tap(screen.findViewById(R.id.llImport));
            // Waits until the loading dialog has closed before checking the failure toast.
            assertTrue(AppTestSupport.await(() -> AppTestSupport.dialog() == null, 10));
            assertEquals(screen.getString(R.string.toast_import_fail), AppTestSupport.toast());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void emptySelectionAsksForAFileAndANonVipUserMayPickOnlyOne() {
        ImportFileActivity screen = AppTestSupport.start(ImportFileActivity.class, null);
        tap(screen.findViewById(R.id.llImport));
        assertEquals(screen.getString(R.string.toast_select_file), AppTestSupport.toast());

        pick(screen, 0);
        pick(screen, 1);
        // Without VIP a second pick is refused with a toast and the selection stays at one;
        // picking row 0 again then unticks it, leaving none.
        assertEquals(screen.getString(R.string.toast_import_single_no_vip), AppTestSupport.toast());
        assertEquals(1, screen.selectFiles.size());
        pick(screen, 0);
        assertEquals(0, screen.selectFiles.size());

        ShareHelper.setVip(true);
        pick(screen, 0);
        pick(screen, 1);
        // Once VIP is set, both rows can be held at the same time.
        assertEquals(2, screen.selectFiles.size());
    }
}
