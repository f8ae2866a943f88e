/*
 * Tests that run the photo-to-PDF paths on real pictures and files: from the gallery behind the
 * reward-video or VIP gate, and from the page editor's filters, crops, replace and export. They
 * also cover the "document created" screen's return home, the OcrService that fills fileContent
 * afterwards, PDF page geometry, and repeat-name numbering. Pictures are made by
 * AppTestSupport.page, and aged() fixes their grid order. Background work is waited on with
 * AppTestSupport.await or idle before results are read from Realm, SPUtils, the written PDF or the
 * shadow's started Intents.
 */
package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.click;
import static com.wz7.txr1.bqw.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.SPUtils;
import com.itextpdf.text.pdf.PdfReader;
import com.wz7.txr1.bqw.bean.CustomDoc;
import com.wz7.txr1.bqw.bean.GalleryPhoto;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.fragment.GalleryFragment;
import com.wz7.txr1.bqw.service.OcrService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.PdfConfig;
import f.p.a.a.imaging.ShareHelper;
import io.realm.Realm;

/** Photos to PDF (J6), the page editor's export (J8), the "document created" screen (J9) and the text extraction after it (J24). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfJobsTest {
    /**
     * The Robolectric application context, used for resource strings, the doc-file directory and
     * the started-service queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The date in the same yyyy.MM.dd form the document names end with, so expected names can be
     * built.
     */
    private final String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        // Reuses CameraJobsTest's preparation, so these tests start from the same state as the
        // camera tests.
        CameraJobsTest.prepare();
    }

    /**
     * Home menu → gallery, two pictures, import: without an ad the reward video times out and nothing
     * is made; a completed video makes the PDF named after the first page's first line, the document,
     * the "created" screen, and the started OcrService stores both pages' text for the content search.
     */
    @Test
    public void photosToPdfBehindRewardVideoThenTextExtracted() throws Exception {
        // The two ages make the modification times differ, so the pictures' order in the grid is
        // fixed. The name expected below shows the 10-second-old picture became page one.
        aged(AppTestSupport.page("a", "INVOICE"), 20);
        aged(AppTestSupport.page("b", "SECOND PAGE"), 10);
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        click(main, R.id.ivCreateDoc);
        AppTestSupport.dialog().findViewById(R.id.tvPhotoToPdf).performClick();
        GalleryActivity gallery = (GalleryActivity) AppTestSupport.follow(main);
        RecyclerView grid = grid(gallery, 2);
        pick(grid, 0);
        pick(grid, 1);
        assertEquals("2/" + app.getString(R.string.import_photo), gallery.tvImport.getText().toString());

        click(gallery, R.id.llImport);
        assertNotNull(AppTestSupport.dialog().findViewById(R.id.ivLoading));
        // Without a completing reward video, advancing 6500 ms leads to the failure toast, and
        // nothing is started or stored.
        AppTestSupport.idle(6500);
        assertEquals("加载失败，请重试！", toast());
        assertNull(shadowOf(gallery).peekNextStartedActivity());
        assertNull(Realm.getDefaultInstance().where(ScannerDoc.class).findFirst());

        // With the next video set to complete, the second import runs to the end. The stored PDF
        // has the expected name, path in the doc-files directory and page count. PdfReader
        // confirms the file really has two pages.
        BFYAdMethod.setNextRewardVideoCompletes(true);
        click(gallery, R.id.llImport);
        assertTrue(AppTestSupport.await(() -> shadowOf(gallery).peekNextStartedActivity() != null, 40));
        ScannerDoc doc = Realm.getDefaultInstance().where(ScannerDoc.class).findFirst();
        assertEquals("PDF", doc.realmGet$fileType());
        assertEquals("SECOND-" + today, doc.realmGet$fileName());
        assertEquals(new File(FileUtils.getDocFilesDir(app), doc.realmGet$fileName() + ".pdf").getPath(), doc.realmGet$filePath());
        assertEquals(2, doc.realmGet$pageCount());
        assertEquals(2, new PdfReader(doc.realmGet$filePath()).getNumberOfPages());

        DocCreateActivity created = (DocCreateActivity) AppTestSupport.follow(gallery);
        // The title shows the first eight characters of the name followed by "...". The album
        // image is loaded in the background, so the test waits for it.
        assertEquals("SECOND-2...", created.tvDocTitle.getText().toString());
        assertEquals("2" + app.getString(R.string.page), created.tvPageCount.getText().toString());
        assertTrue(AppTestSupport.await(() -> created.ivAlbum.getDrawable() != null, 30));

        // The document's creation started OcrService and cleared "scanner_done". Running that
        // service to completion sets the flag again and stores both pages' text, which lets the
        // content search find "INVOICE".
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(OcrService.class.getName(), service.getComponent().getClassName());
        assertFalse(SPUtils.getInstance().getBoolean("scanner_done", true));
        Robolectric.buildService(OcrService.class, service).create().startCommand(0, 1);
        assertTrue(AppTestSupport.await(() -> SPUtils.getInstance().getBoolean("scanner_done"), 40));
        String content = Realm.getDefaultInstance().where(ScannerDoc.class).findFirst().realmGet$fileContent();
        assertTrue(content, content.contains("SECOND") && content.contains("INVOICE"));

        SearchActivity search = AppTestSupport.start(SearchActivity.class, null);
        search.etSearch.setText("INVOICE");
        assertEquals(1, search.results.size());
    }

    /** A VIP user goes straight on without a video; an empty pick and a PDF that cannot be written only toast. */
    @Test
    public void vipPhotoToPdfGoesStraightOnAndFailedPdfToasts() throws Exception {
        // As a VIP user the gallery skips the video. Importing with nothing picked only shows the
        // select-photo toast.
        ShareHelper.setVip(true);
        AppTestSupport.page("a", "INVOICE");
        GalleryActivity gallery = AppTestSupport.start(GalleryActivity.class, new Intent().putExtra("isPhotoToPDF", true).putExtra("isMulti", true));
        RecyclerView grid = grid(gallery, 1);
        click(gallery, R.id.llImport);
        assertEquals(app.getString(R.string.toast_select_photo), toast());

        pick(grid, 0);
        // Deleting the empty doc-files directory and putting a plain file in its place makes
        // writing the PDF fail. The failure toast must appear with no document stored and no
        // screen started.
        File docFiles = FileUtils.getDocFilesDir(app);
        assertTrue(docFiles.delete() && docFiles.createNewFile());
        click(gallery, R.id.llImport);
        String fail = app.getString(R.string.toast_create_pdf_fail);
        assertTrue(AppTestSupport.await(() -> fail.equals(toast()), 40));
        assertNull(Realm.getDefaultInstance().where(ScannerDoc.class).findFirst());
        assertNull(shadowOf(gallery).peekNextStartedActivity());
    }

    /**
     * The editor with two pictures: each filter gives new pixels, rotate turns the page, full and smart
     * crop save the cut picture (a rotated page's crop keeps its turn under a new filter), pages step
     * back and forth, delete leaves one page and hides itself, back asks before leaving.
     */
    @Test
    public void editPages() throws Exception {
        // picture() gives page one a coloured band and page two a dark frame. Each filter click is
        // followed by a wait for a new cached bitmap before the pixel at (10, 10) is sampled,
        // which lies inside the band.
        File banded = picture("c1", Color.rgb(60, 90, 150), false);
        File framed = picture("c2", Color.DKGRAY, true);
        PhotoEditorActivity editor = AppTestSupport.start(PhotoEditorActivity.class, editorIntent(banded, framed));
        assertEquals("1/2" + app.getString(R.string.page), editor.tvPageIndicator.getText().toString());
        AppTestSupport.await(() -> editor.photoAdapter.getBitmapCache().get(0) != null, 30);
        int original = editor.photoAdapter.getBitmapCache().get(0).getPixel(10, 10);
        int[] filters = {R.id.ivGrayPic, R.id.ivEnhancePic, R.id.ivBlackWhitePic, R.id.ivSharpenPic, R.id.ivOriginalPic};
        int[] pixels = new int[filters.length];
        for (int i = 0; i < filters.length; i++) {
            Bitmap before = editor.photoAdapter.getBitmapCache().get(0);
            click(editor, filters[i]);
            assertTrue(AppTestSupport.await(() -> editor.photoAdapter.getBitmapCache().get(0) != before, 30));
            pixels[i] = editor.photoAdapter.getBitmapCache().get(0).getPixel(10, 10);
        }
        // Expected results: gray gives equal channels; enhance and sharpen are brighter than the
        // original in every channel; black-and-white gives a pure black or white pixel; the
        // original filter restores the first pixel exactly.
        assertTrue(Color.red(pixels[0]) == Color.green(pixels[0]) && Color.green(pixels[0]) == Color.blue(pixels[0]));
        assertTrue(brighter(pixels[1], original) && brighter(pixels[3], original));
        assertTrue(pixels[2] == Color.BLACK || pixels[2] == Color.WHITE);
        assertEquals(original, pixels[4]);

        // Rotating left swaps width and height, and rotating right turns the page back.
        Bitmap upright = editor.photoAdapter.getBitmapCache().get(0);
        click(editor, R.id.tvRotateLeft);
        assertEquals(upright.getHeight(), editor.photoAdapter.getBitmapCache().get(0).getWidth());
        click(editor, R.id.tvRotateRight);
        assertEquals(upright.getWidth(), editor.photoAdapter.getBitmapCache().get(0).getWidth());

        click(editor, R.id.ivNextPage);
        assertEquals(1, editor.currentPosition);
        assertEquals("2/2" + app.getString(R.string.page), editor.tvPageIndicator.getText().toString());
        // Page two is rotated before both crops. Smart crop finds the frame and is smaller than
        // full crop in both directions. A gray filter applied afterwards keeps the smart crop's
        // size, so the crop and turn survive a new filter.
        click(editor, R.id.tvRotateRight);
        Bitmap full = crop(editor, R.id.tvFullCrop);
        Bitmap smart = crop(editor, R.id.tvSmartCrop);
        assertTrue(smart.getWidth() < full.getWidth() && smart.getHeight() < full.getHeight());
        Bitmap cut = editor.photoAdapter.getBitmapCache().get(1);
        click(editor, R.id.ivGrayPic);
        assertTrue(AppTestSupport.await(() -> editor.photoAdapter.getBitmapCache().get(1) != cut, 30));
        assertEquals(smart.getWidth(), editor.photoAdapter.getBitmapCache().get(1).getWidth());
        assertEquals(smart.getHeight(), editor.photoAdapter.getBitmapCache().get(1).getHeight());

        // Deleting page one leaves only the cropped page, whose path contains "crop_". With a
        // single page left, the delete control is hidden.
        click(editor, R.id.ivPreviousPage);
        assertEquals(0, editor.currentPosition);
        click(editor, R.id.tvDelete);
        assertEquals(1, editor.photoPaths.size());
        assertTrue(editor.photoPaths.get(0).contains("crop_"));
        assertEquals(View.GONE, editor.tvDelete.getVisibility());

        // Back first asks in a dialog and finishes only after tvSure.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        AppTestSupport.dialog().findViewById(R.id.tvSure).performClick();
        assertTrue(editor.isFinishing());
    }

    /** A page replaced from the gallery goes into the export; the free count pays for it and the document is made. */
    @Test
    public void replacePageFromGalleryThenExportOnFreeCount() throws Exception {
        // The replacement picture is the newest of three, so it is at grid position 0.
        PhotoEditorActivity editor = AppTestSupport.start(PhotoEditorActivity.class,
                editorIntent(aged(AppTestSupport.page("a", "FIRST"), 20), aged(AppTestSupport.page("b", "SECOND"), 10)));
        File tall = AppTestSupport.page("r", "REPLACED", "PAGE", "TEXT");
        click(editor, R.id.tvReplace);
        AppTestSupport.dialog().findViewById(R.id.tvReplaceGallery).performClick();
        // The gallery is asked for with startActivityForResult. The plain started-activity queue
        // is also drained here so that the await below passes only once the export starts its
        // screen.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).getNextStartedActivity();
        // The gallery is run with the requested Intent. Its result is then handed back to the
        // editor by hand, and the replacement must become the first page.
        GalleryActivity gallery = AppTestSupport.start(GalleryActivity.class, request.intent);
        pick(grid(gallery, 3), 0);
        click(gallery, R.id.llImport);
        assertTrue(gallery.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(tall.getPath(), editor.photoPaths.get(0));

        // With one free creation left, export goes ahead without a gate and uses it up, bringing
        // the count to 0. The PDF still has two pages and DocCreateActivity is started.
        SPUtils.getInstance().put("free_create_pdf", 1);
        click(editor, R.id.llExport);
        assertTrue(AppTestSupport.await(() -> shadowOf(editor).peekNextStartedActivity() != null, 40));
        assertEquals(0, SPUtils.getInstance().getInt("free_create_pdf"));
        ScannerDoc doc = Realm.getDefaultInstance().where(ScannerDoc.class).findFirst();
        assertEquals(2, new PdfReader(doc.realmGet$filePath()).getNumberOfPages());
        assertEquals(DocCreateActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Bitmap first = BitmapFactory.decodeFile(editor.pdfPaths.get(0));
        // Checks the height-to-width ratio of the first exported page picture, with a tolerance of
        // 0.02.
        assertEquals(560f / 800, (float) first.getHeight() / first.getWidth(), 0.02f);
    }

    /** "Done" and back post the update (the list reloads) and go home with the document's type shown. */
    @Test
    public void docCreatedReturnsHomeWithItsType() throws Exception {
        // The home screen is set up before the document is stored, so its list starts empty and
        // only a reload can show it.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Realm.getDefaultInstance().executeTransaction(r -> {
            ScannerDoc d = r.createObject(ScannerDoc.class, 1);
            d.realmSet$fileName("RECEIPTS");
            d.realmSet$fileType("PDF");
            d.realmSet$pageCount(1);
        });
        assertEquals(0, home.get().docList.size());
        ScannerDoc doc = Realm.getDefaultInstance().where(ScannerDoc.class).findFirst();
        DocCreateActivity created = AppTestSupport.start(DocCreateActivity.class, new Intent().putExtra("scannerDoc", doc));
        assertEquals("RECEIPTS", created.tvDocTitle.getText().toString());
        // Done posts the update, and the still-running home reloads to one document. Done also
        // starts home with CLEAR_TOP and showType "pdf", then finishes.
        click(created, R.id.tvDone);
        assertEquals(1, home.get().docList.size());
        Intent back = shadowOf(created).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("pdf", back.getStringExtra("showType"));
        assertTrue(created.isFinishing());

        // Back on a screen opened with fileType WORD sends showType for Word. Delivering that
        // Intent to home switches the filter to Word, which has no documents.
        DocCreateActivity word = AppTestSupport.start(DocCreateActivity.class, new Intent().putExtra("scannerDoc", doc).putExtra("fileType", "WORD"));
        word.onBackPressed();
        home.newIntent(shadowOf(word).getNextStartedActivity());
        assertEquals(app.getString(R.string.word), home.get().tvDocType.getText().toString());
        assertEquals(0, home.get().docList.size());
    }

    /** One page per picture on A4; stretched pictures fill the page inside the margins; encryption without passwords fails. */
    @Test
    public void pdfCreateTaskPagesAndSize() throws Exception {
        ArrayList<String> pictures = new ArrayList<>();
        for (String name : new String[]{"x", "y", "z"}) pictures.add(AppTestSupport.page(name, name).getPath());
        // Three pictures give three A4 pages of 595 by 842 points. With margins of 20 on each side
        // and 30 on top and bottom, a stretched picture is drawn at 595 - 40 = 555 by 842 - 60 =
        // 782, offset to (20, 30), as the cm matrix in page one's content shows.
        PdfConfig config = new PdfConfig();
        config.setImagePaths(pictures);
        config.setFileName("three");
        config.setMargins(20, 20, 30, 30);
        config.setImageScaleMode("stretch");
        File dir = new File(app.getFilesDir(), "out");
        String three = AppTestSupport.createPdf(config, dir.getPath());
        assertFalse("made", three.isEmpty());
        PdfReader reader = new PdfReader(three);
        assertEquals(3, reader.getNumberOfPages());
        assertEquals(595f, reader.getPageSize(3).getWidth(), 0.1f);
        assertEquals(842f, reader.getPageSize(3).getHeight(), 0.1f);
        assertTrue(new String(reader.getPageContent(1)).contains("555 0 0 782 20 30 cm"));

        // Turning on encryption with no passwords set makes createPdf return an empty path.
        config.setFileName("locked");
        config.setEncryptPdf(true);
        assertEquals("failed", "", AppTestSupport.createPdf(config, dir.getPath()));
    }

    /** A second PDF with the same name takes the next repeat index, as "(n)" or as a bare number; long names are cut to 18. */
    @Test
    public void sameNameGetsNextRepeatIndex() throws Exception {
        // The final argument chooses the numbering form: true gives "(n)" and false gives a bare
        // number. After "INVOICE" and "INVOICE(1)" are saved, the next index is 2 in either form.
        GalleryActivity gallery = AppTestSupport.start(GalleryActivity.class, new Intent().putExtra("isPhotoToPDF", true));
        CustomDoc first = gallery.createCustomDoc("INVOICE", today, true);
        assertEquals("INVOICE-" + today, first.fileName);
        assertEquals(0, first.repeatIndex);
        // Only the stored record matters for the count, so the file paths need not exist.
        gallery.saveScannerDoc("/first.pdf", first.fileName, first);
        CustomDoc second = gallery.createCustomDoc("INVOICE", today, true);
        assertEquals("INVOICE(1)-" + today, second.fileName);
        gallery.saveScannerDoc("/second.pdf", second.fileName, second);
        assertEquals("INVOICE2-" + today, gallery.createCustomDoc("INVOICE", today, false).fileName);

        // The editor counts the same stored documents as the gallery and gives index 2. A
        // 25-character name is cut to its first 18 characters before the date.
        PhotoEditorActivity editor = AppTestSupport.start(PhotoEditorActivity.class,
                new Intent().putExtra("photoPathJson", "[\"" + AppTestSupport.page("a", "A").getPath() + "\"]"));
        CustomDoc third = editor.buildCustomDoc("INVOICE", today, true);
        assertEquals("INVOICE(2)-" + today, third.fileName);
        assertEquals(2, third.repeatIndex);
        CustomDoc longName = editor.buildCustomDoc("ABCDEFGHIJKLMNOPQRSTUVWXY", today, false);
        assertEquals("ABCDEFGHIJKLMNOPQR-" + today, longName.fileName);
    }

    /**
     * Moves the modification time back by the given number of seconds so that pictures sort in a
     * known order. The assert fails if the file system refuses the change.
     */
    private static File aged(File file, int seconds) {
        assertTrue(file.setLastModified(System.currentTimeMillis() - seconds * 1000L));
        return file;
    }

    /** The picture grid of the gallery's first folder once it shows {@code count} pictures. */
    private static RecyclerView grid(GalleryActivity gallery, int count) throws InterruptedException {
        // Waits for the fragment, then for the adapter to hold exactly count pictures with the
        // last one bound. pick() can only find view holders that are laid out.
        assertTrue(AppTestSupport.await(() -> gallery.getSupportFragmentManager().findFragmentByTag("GalleryFragment") != null, 30));
        GalleryFragment fragment = (GalleryFragment) gallery.getSupportFragmentManager().findFragmentByTag("GalleryFragment");
        RecyclerView grid = fragment.getView().findViewById(R.id.rvGallery);
        assertTrue(AppTestSupport.await(() -> grid.getAdapter().getItemCount() == count && grid.findViewHolderForAdapterPosition(count - 1) != null, 30));
        return grid;
    }

    /**
     * Taps the select mark of a bound cell; if that position is not bound, the holder is null and
     * this throws.
     */
    private static void pick(RecyclerView grid, int position) {
        AppTestSupport.tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivSelect));
    }

    /** The editor opened as the gallery opens it, with these pictures of the media store. */
    private Intent editorIntent(File... files) {
        // Each file must already have a media-store row whose DATA column equals its path.
        // GalleryPhoto is built from that row, and the list is put inside a nested Bundle under
        // "selectPhoto".
        ArrayList<GalleryPhoto> photos = new ArrayList<>();
        for (File file : files) {
            try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
                c.moveToFirst();
                photos.add(GalleryPhoto.valueOf(c));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selectPhoto", photos);
        return new Intent(app, PhotoEditorActivity.class).putExtra("isGallery", true).putExtra("bundle", bundle);
    }

    /** A text page with a coloured band on top, or inside a dark frame (a page border for the smart crop). */
    private static File picture(String name, int colour, boolean framed) throws Exception {
        // The decoded bitmap is copied as mutable ARGB_8888 so a Canvas can draw on it. The band
        // fills the top 100 px. The 120 px frame is centred on the page edge, so 60 px of it falls
        // inside the picture, and both cover (10, 10).
        File file = AppTestSupport.page(name, "EDITOR");
        Bitmap out = BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(colour);
        paint.setStyle(framed ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(120);
        new Canvas(out).drawRect(0, 0, out.getWidth(), framed ? out.getHeight() : 100, paint);
        // Writes the changed bitmap back over the same file as JPEG at quality 95.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        }
        return file;
    }

    /**
     * True only if the pixel is strictly brighter in all three channels; an equal channel gives
     * false.
     */
    private static boolean brighter(int pixel, int than) {
        return Color.red(pixel) > Color.red(than) && Color.green(pixel) > Color.green(than) && Color.blue(pixel) > Color.blue(than);
    }

    /** Crops the current page in the given mode; returns the saved cut picture. */
    private static Bitmap crop(PhotoEditorActivity editor, int mode) throws InterruptedException {
        // The page's path before the crop is remembered. A finished crop is recognised by a new
        // path, and the file saved there must be as wide as the bitmap the editor now caches for
        // that page.
        String before = editor.photoPaths.get(editor.currentPosition);
        click(editor, R.id.tvCrop);
        click(editor, mode);
        click(editor, R.id.tvDoneCrop);
        assertTrue(AppTestSupport.await(() -> !editor.photoPaths.get(editor.currentPosition).equals(before), 30));
        Bitmap saved = BitmapFactory.decodeFile(editor.photoPaths.get(editor.currentPosition));
        assertEquals(editor.photoAdapter.getBitmapCache().get(editor.currentPosition).getWidth(), saved.getWidth());
        return saved;
    }
}
