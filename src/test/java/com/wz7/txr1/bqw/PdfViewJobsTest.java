/*
 * Drives the document screens under Robolectric with native graphics, checking viewing, saving to
 * Pictures, sharing, renaming, tagging and deleting against the Realm store and the files on disk.
 * Each test starts from setUp, which prepares a fresh app, starts MainActivity and keeps a Realm
 * instance in fields. Documents are built directly in Realm by pdfDoc, txtDoc and store rather
 * than through scanning. Screens are reached through open, which reloads the home list and clicks
 * the matching row. Interaction goes through click and tap, which click and then idle so dialogs
 * settle, and results are read back with find, pages and the shadows of started activities.
 */
package com.wz7.txr1.bqw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.google.gson.Gson;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.TagResult;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;
import com.wz7.txr1.bqw.view.EditTagView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.ShareHelper;
import io.realm.Realm;

/**
 * J12–J15: view a PDF document's pages, save them to the gallery, share, rename, tag and delete,
 * on documents made from pages the test draws. Each test starts at the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewJobsTest {
    /**
     * The home activity started in setUp; open reads its docList and rvContent, and the rename
     * test reads its reloaded list.
     */
    private MainActivity main;
    /**
     * Default Realm instance used by store, find and the tag lookups, taken after the app has
     * started.
     */
    private Realm realm;

    @Before
    public void setUp() {
        // Both helpers run before MainActivity starts, so that start sees the state they prepare.
        AppTestSupport.device();
        AppTestSupport.fresh();
        // The first start seeds the twelve recommended tags.
        main = AppTestSupport.start(MainActivity.class, null);
        realm = Realm.getDefaultInstance();
    }

    @Test
    public void pagesShowInGridAndPreviewWhoseDeleteReturnsHome() throws Exception {
        // Three pages give three grid rows; tapping row 1 must open the preview on the second
        // page, titled "2/3", with ViewPager2 index 1 and row 1 of the page strip marked by
        // viewTag.
        ScannerDoc doc = pdfDoc("Scan", 3);
        PdfDetailActivity detail = (PdfDetailActivity) open(doc);
        assertEquals(3, detail.rvContent.getAdapter().getItemCount());

        click(row(detail.rvContent, 1).findViewById(R.id.clRootView));
        PdfPreviewActivity preview = (PdfPreviewActivity) AppTestSupport.follow(detail);
        assertEquals("2/3", preview.tvPageTitle.getText().toString());
        assertEquals(1, preview.viewPager2.getCurrentItem());
        assertEquals(3, preview.rvPdfContent.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(preview.rvPdfContent, 1).findViewById(R.id.viewTag).getVisibility());

        // Deleting from the preview removes the record and must go to MainActivity while finishing
        // the preview, not fall back to the detail grid.
        click(preview.findViewById(R.id.ivDelete));
        tap(R.id.tvSure);
        assertNull(find(doc));
        assertEquals(MainActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void savePhotoCopiesEveryPageIntoPictures() throws Exception {
        ScannerDoc doc = pdfDoc("Scan", 2);
        Activity detail = open(doc);
        click(detail.findViewById(R.id.tvSavePhoto));
        Activity progress = AppTestSupport.follow(detail);
        // The progress screen finishes when the copy job is done, so Pictures is read only after
        // it finishes.
        assertTrue(AppTestSupport.await(progress::isFinishing, 30));

        // Saved files carry new_ names that differ from the page names, so files are compared by
        // content; ByteBuffer equality compares bytes, so equal arrays form one set entry.
        Set<ByteBuffer> saved = new HashSet<>();
        for (File file : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            assertTrue(file.getName().startsWith("new_"));
            saved.add(ByteBuffer.wrap(Files.readAllBytes(file.toPath())));
        }
        Set<ByteBuffer> pages = new HashSet<>();
        for (String page : pages(doc)) {
            pages.add(ByteBuffer.wrap(Files.readAllBytes(new File(page).toPath())));
        }
        // The pages draw "PAGE 1" and "PAGE 2", so two distinct entries show that the set
        // comparison did not pass by collapsing duplicates.
        assertEquals(2, pages.size());
        assertEquals(pages, saved);
        // One media scanner broadcast is expected per saved page, so two pages give two scans.
        long scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count();
        assertEquals(2, scans);
        assertEquals(detail.getString(R.string.toast_save_to_album), AppTestSupport.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(progress).getResultCode());
    }

    @Test
    public void pageShareSendsEveryPictureThroughMediaStore() throws Exception {
        ScannerDoc doc = pdfDoc("Scan", 2);
        // The copy returned by store is passed as the "scannerDoc" extra that DocCreateActivity
        // reads.
        Activity create = AppTestSupport.start(DocCreateActivity.class, new Intent().putExtra("scannerDoc", doc));
        click(create.findViewById(R.id.flShareNow));
        tap(R.id.clPhotoShare);

        Intent send = shared(create);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // Two pages give two stream Uris; each is opened through the content resolver and must
        // decode to a bitmap 800 pixels wide.
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            try (InputStream in = create.getContentResolver().openInputStream(uri)) {
                assertEquals(800, BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    @Test
    public void fileShareSendsVipToProVipThenSendsTheFileAfterPurchase() throws Exception {
        ScannerDoc doc = pdfDoc("Scan", 1);
        Activity detail = open(doc);
        click(row(((PdfDetailActivity) detail).rvContent, 0).findViewById(R.id.clRootView));
        Activity preview = AppTestSupport.follow(detail);
        click(preview.findViewById(R.id.tvShareWord));
        tap(R.id.clPdfShare);
        // Without VIP, the PDF share starts ProVipActivity for a result instead of a chooser.
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(ProVipActivity.class.getName(), request.intent.getComponent().getClassName());

        // The VIP screen is started by hand and its result is handed back with receiveResult,
        // because Robolectric does not route results between activities by itself.
        Activity vip = AppTestSupport.start(ProVipActivity.class, request.intent);
        // Set before the click, so the purchase that the click starts succeeds.
        PayUtil.setNextPaySucceeds(true);
        click(vip.findViewById(R.id.tvOpenProNow));
        shadowOf(preview).receiveResult(request.intent, shadowOf(vip).getResultCode(), shadowOf(vip).getResultIntent());
        // After the result arrives, tvUseNow in the dialog sends the PDF, whose bytes must equal
        // the file at the document's filePath.
        tap(R.id.tvUseNow);

        Intent send = shared(preview);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertStream(preview, send, doc.realmGet$filePath());
    }

    @Test
    public void vipFileShareSendsTheDocumentFile() throws Exception {
        // With VIP set first, the file share goes straight to the chooser with no ProVipActivity
        // step.
        ShareHelper.setVip(true);
        // The TXT document reuses the page list of a one-page PDF.
        ScannerDoc txt = txtDoc("Notes", pdfDoc("Scan", 1), "HELLO");
        Activity detail = AppTestSupport.start(DocDetailActivity.class, new Intent().putExtra("scannerDoc", txt));
        click(detail.findViewById(R.id.tvShareWord));
        tap(R.id.clPdfShare);

        Intent send = shared(detail);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertStream(detail, send, txt.realmGet$filePath());
    }

    @Test
    public void renameFromMoreMenuRenamesRecordAndFileAndReloadsHome() throws Exception {
        ScannerDoc doc = pdfDoc("Scan", 1);
        PdfDetailActivity detail = (PdfDetailActivity) open(doc);
        click(detail.findViewById(R.id.ivMoreMenu));
        tap(R.id.tvRenameFile);
        ((EditText) AppTestSupport.dialog().findViewById(R.id.etFileTitle)).setText(" Contract ");
        tap(R.id.ivSure);

        ScannerDoc stored = find(doc);
        assertEquals("Contract", stored.realmGet$fileName());
        assertTrue(stored.realmGet$filePath().endsWith("/Contract.pdf"));
        assertTrue(new File(stored.realmGet$filePath()).exists());
        // doc is the unmanaged copy from store, so it still holds the path from before the rename.
        assertFalse(new File(doc.realmGet$filePath()).exists());
        assertEquals("Contract", detail.tvPageTitle.getText().toString());
        // The home list reloads after the rename, so the test idles before reading main.docList.
        AppTestSupport.idle(200);
        assertEquals("Contract", main.docList.get(0).realmGet$fileName());
    }

    @Test
    public void renameRefusesBlankAndTakenNamesOfTheSameTypeOnly() throws Exception {
        ScannerDoc doc = pdfDoc("Scan", 1);
        // "Invoice" is a taken PDF name, while "Notes" is taken only by a TXT, so renaming the PDF
        // Scan to Notes must be allowed.
        pdfDoc("Invoice", 1);
        txtDoc("Notes", doc, "HELLO");
        Activity create = AppTestSupport.start(DocCreateActivity.class, new Intent().putExtra("scannerDoc", doc));
        click(create.findViewById(R.id.ivEditorTitle));
        EditText title = AppTestSupport.dialog().findViewById(R.id.etFileTitle);

        // Blank input gives toast_input_title and a taken name gives toast_exist_record; both
        // leave the stored name as "Scan".
        title.setText("   ");
        tap(R.id.ivSure);
        assertEquals(create.getString(R.string.toast_input_title), AppTestSupport.toast());
        title.setText("Invoice");
        tap(R.id.ivSure);
        assertEquals(create.getString(R.string.toast_exist_record), AppTestSupport.toast());
        assertEquals("Scan", find(doc).realmGet$fileName());

        title.setText("Notes");
        tap(R.id.ivSure);
        assertEquals("Notes", find(doc).realmGet$fileName());
        assertTrue(new File(find(doc).realmGet$filePath()).exists());
    }

    @Test
    public void tagDialogAddsChipDeletesLongPressedChipAndStoresTypedTag() throws Exception {
        ScannerDoc doc = pdfDoc("Scan", 1);
        Activity detail = open(doc);
        click(detail.findViewById(R.id.ivMoreMenu));
        tap(R.id.tvEditorTag);
        RecyclerView chips = AppTestSupport.dialog().findViewById(R.id.rvRecommendContent);
        // Names of the first two recommended chips are read before any chip is added or deleted.
        String first = tagName(chips, 0);
        String second = tagName(chips, 1);
        click(row(chips, 0).findViewById(R.id.flRootView));

        // A long press shows the delete icon on chip 1; clicking it must remove that tag's
        // TagResult from Realm.
        row(chips, 1).findViewById(R.id.flRootView).performLongClick();
        AppTestSupport.idle(200);
        View delete = row(chips, 1).findViewById(R.id.ivDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertNull(realm.where(TagResult.class).equalTo("tag", second).findFirst());

        EditTagView tags = AppTestSupport.dialog().findViewById(R.id.editTagView);
        // Text left in the input is taken as a tag on ivSure, so the stored tags are the JSON
        // array of first and "Receipts", the count is 2, and "Receipts" becomes a TagResult.
        tags.inputView.setText("Receipts");
        tap(R.id.ivSure);
        assertEquals(new Gson().toJson(new String[]{first, "Receipts"}), find(doc).realmGet$tags());
        assertEquals(2, find(doc).realmGet$tagsCount());
        assertNotNull(realm.where(TagResult.class).equalTo("tag", "Receipts").findFirst());
    }

    @Test
    public void tagDialogRefusesRepeatsAndAnEleventhTag() throws Exception {
        ScannerDoc doc = pdfDoc("Scan", 1);
        Activity create = AppTestSupport.start(DocCreateActivity.class, new Intent().putExtra("scannerDoc", doc));
        click(create.findViewById(R.id.flAddTag));
        RecyclerView chips = AppTestSupport.dialog().findViewById(R.id.rvRecommendContent);
        EditTagView tags = AppTestSupport.dialog().findViewById(R.id.editTagView);

        // A second click on chip 0 is refused with toast_exist_tag; typing the same name and
        // committing is refused too, leaving one tag.
        click(row(chips, 0).findViewById(R.id.flRootView));
        click(row(chips, 0).findViewById(R.id.flRootView));
        assertEquals(create.getString(R.string.toast_exist_tag), AppTestSupport.toast());
        tags.inputView.setText(tagName(chips, 0));
        tags.commitInput();
        assertEquals(1, tags.getTagList().size());
        assertEquals(create.getString(R.string.toast_exist_tag), AppTestSupport.toast());

        // Chip 0 plus chips 1 to 9 make ten tags; chip 10 would be the eleventh and is refused
        // with toast_most_tag. This needs eleven chips, which the twelve seeded tags provide.
        for (int i = 1; i < 11; i++) {
            click(row(chips, i).findViewById(R.id.flRootView));
        }
        assertEquals(10, tags.getTagList().size());
        assertEquals(create.getString(R.string.toast_most_tag), AppTestSupport.toast());
    }

    @Test
    public void deleteAfterNoticeRemovesRecordAndForPdfTheFile() throws Exception {
        // The PDF delete must remove both the record and its file; the TXT delete then checks that
        // the record is removed.
        ScannerDoc doc = pdfDoc("Scan", 1);
        ScannerDoc txt = txtDoc("Notes", doc, "HELLO");
        Activity detail = open(doc);
        click(detail.findViewById(R.id.ivMoreMenu));
        tap(R.id.tvDeleteFile);
        tap(R.id.tvSure);
        assertNull(find(doc));
        assertFalse(new File(doc.realmGet$filePath()).exists());
        assertTrue(detail.isFinishing());

        Activity docDetail = AppTestSupport.start(DocDetailActivity.class, new Intent().putExtra("scannerDoc", txt));
        click(docDetail.findViewById(R.id.ivMoreMenu));
        tap(R.id.tvDeleteFile);
        tap(R.id.tvSure);
        assertNull(find(txt));
        assertTrue(docDetail.isFinishing());
    }

    /** Opens a PDF document as the user does: the home list reloads and its row is tapped. */
    private Activity open(ScannerDoc doc) throws Exception {
        // Posting UpdateDocEvent(true) makes the home list reload so it contains documents stored
        // after MainActivity started; the row is then matched by fileId, not by position.
        EventBus.getDefault().post(new UpdateDocEvent(true));
        AppTestSupport.idle(200);
        for (int i = 0; i < main.docList.size(); i++) {
            if (main.docList.get(i).realmGet$fileId() == doc.realmGet$fileId()) {
                click(row(main.rvContent, i).findViewById(R.id.clRootView));
            }
        }
        // Returns the activity that the row click started.
        return AppTestSupport.follow(main);
    }

    /** Pages drawn by the test, a PDF of them made as GalleryActivity.generatePdf makes it, stored as saveScannerDoc stores it. */
    private ScannerDoc pdfDoc(String name, int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            paths.add(AppTestSupport.page(name + i, "PAGE " + i).getAbsolutePath());
        }
        // A PDF gets empty content; its page list is stored as JSON in photoPath.
        return store(name, "PDF", AppTestSupport.pdf(name, paths), paths, "");
    }

    /** A TXT document of a PDF's pages, written where OcrDetailActivity.saveAsTxt writes it. */
    private ScannerDoc txtDoc(String name, ScannerDoc pdf, String text) {
        File file = new File(FileUtils.getDocDir(main), name + ".txt");
        FileUtils.writeText(text, file);
        return store(name, "TXT", file.getAbsolutePath(), pages(pdf), text);
    }

    private ScannerDoc store(String name, String type, String path, List<String> pages, String content) {
        // The id is one more than the number of stored documents, so the first document gets 1 and
        // the second gets 2.
        int id = realm.where(ScannerDoc.class).findAll().size() + 1;
        realm.executeTransaction(r -> {
            ScannerDoc d = r.createObject(ScannerDoc.class, id);
            d.realmSet$fileName(name);
            d.realmSet$originalFileName(name);
            d.realmSet$fileType(type);
            d.realmSet$filePath(path);
            d.realmSet$pageCount(pages.size());
            d.realmSet$photoPath(new Gson().toJson(pages));
            d.realmSet$fileContent(content);
            d.realmSet$createTime(System.currentTimeMillis());
            d.realmSet$updateTime(System.currentTimeMillis());
        });
        // copyFromRealm returns an unmanaged copy, so later edits in Realm do not change it; the
        // rename and delete tests depend on this to keep the old filePath.
        return realm.copyFromRealm(realm.where(ScannerDoc.class).equalTo("fileId", id).findAll()).get(0);
    }

    private ScannerDoc find(ScannerDoc doc) {
        // Returns the managed record, or null once it has been deleted.
        return realm.where(ScannerDoc.class).equalTo("fileId", doc.realmGet$fileId()).findFirst();
    }

    private static List<String> pages(ScannerDoc doc) {
        // The anonymous TypeToken subclass keeps the List<String> type so that Gson can read the
        // JSON array of page paths.
        return new Gson().fromJson(doc.realmGet$photoPath(), new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType());
    }

    /** Clicks a view of the dialog shown last. */
    private static void tap(int id) throws InterruptedException {
        // Looks the id up in the dialog shown last, so the matching dialog must already be open.
        click(AppTestSupport.dialog().findViewById(id));
    }

    /** Clicks a view and lets the dialogs it opens or closes run their animations. */
    private static void click(View view) throws InterruptedException {
        view.performClick();
        // Idles 500 ms so the dialog the click opens or closes is ready before the next step.
        AppTestSupport.idle(500);
    }

    /** The row at a position, once the list has laid it out. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Rows exist only after the RecyclerView has laid them out, so this waits until a holder
        // exists for the position, failing after the wait limit.
        assertTrue(AppTestSupport.await(() -> list.findViewHolderForAdapterPosition(position) != null, 30));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String tagName(RecyclerView chips, int position) throws InterruptedException {
        return ((TextView) row(chips, position).findViewById(R.id.tvTagName)).getText().toString();
    }


    /** The intent handed to the system's share chooser. */
    private static Intent shared(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        // The share is wrapped in a chooser, and the real send intent is carried in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertStream(Activity from, Intent send, String path) throws Exception {
        // Reads the shared Uri through the content resolver and requires its bytes to equal the
        // file at path.
        try (InputStream in = from.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(Files.readAllBytes(new File(path).toPath()), in.readAllBytes());
        }
    }
}
