/*
 * Exercises the gallery reached from the camera's album button. After the shared camera setup,
 * each test writes pictures to external storage, opens the gallery from one of the camera's tabs,
 * waits for the folder grid to load, lays it out and taps cells found by matching each cursor
 * row's path to a file. Import then leads to the editor, through the ad progress screen or the
 * preview, or to OcrDetail. For OCR, proxy starts a local HTTP relay and points youdao.server.url
 * at it, so each recognition request passes through it and its picture size is recorded; tearDown
 * clears the property and stops the relay.
 */
package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.wz7.txr1.bqw.bean.GalleryPhoto;
import com.wz7.txr1.bqw.fragment.GalleryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import f.p.a.a.imaging.BitmapUtils;
import f.p.a.a.imaging.ShareHelper;
import ocrstub.OcrServer;

/**
 * The gallery as the camera's album button opens it: picking pictures by folder and in the
 * preview for the editor (J7), and in fast-OCR mode into OcrDetail (J5), with the request size
 * rule and the OCR error path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {
    /**
     * Bound on the Base64 length of one request's picture: the large page exceeds it at full
     * quality and the request actually sent for it must not.
     */
    private static final int REQUEST_LIMIT = 1468006;
    /**
     * Set only by proxy and null in tests without a relay, which is why tearDown checks it before
     * stopping.
     */
    private HttpServer proxy;

    @Before
    public void setUp() throws Exception {
        CameraJobsTest.prepare();
    }

    @After
    public void tearDown() {
        CameraJobsTest.forget();
        // Cleared so later tests go to the app's usual OCR address rather than a relay that is
        // about to stop.
        System.clearProperty("youdao.server.url");
        if (proxy != null) proxy.stop(0);
    }

    /** The camera in the tab {@code tab}, then its album button. */
    private static GalleryActivity fromCamera(int tab) throws Exception {
        CameraActivity camera = AppTestSupport.start(CameraActivity.class, null);
        // The tab picks what import leads to: tabs 0 and 1 lead to the editor, tab 2 to fast OCR,
        // as the tests below use them.
        tap(camera.cameraTabView.getChildAt(tab));
        tap(camera.lnAlbum);
        return (GalleryActivity) AppTestSupport.follow(camera);
    }

    /** The shown folder's grid once loaded, laid out so its cells can be tapped. */
    private static RecyclerView grid(GalleryActivity gallery) throws Exception {
        GalleryFragment[] shown = new GalleryFragment[1];
        // The grid loads asynchronously, so this polls until the fragment exists and its adapter
        // has at least one item, failing the test if the wait of 10 runs out.
        assertTrue(AppTestSupport.await(() -> {
            shown[0] = (GalleryFragment) gallery.getSupportFragmentManager().findFragmentByTag("GalleryFragment");
            return shown[0] != null && shown[0].adapter != null && shown[0].adapter.getItemCount() > 0;
        }, 10));
        RecyclerView list = shown[0].getView().findViewById(R.id.rvGallery);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        // A fixed 800 by 1200 layout makes the RecyclerView bind its cells so getChildCount and
        // getChildAt see them.
        list.layout(0, 0, 800, 1200);
        return list;
    }

    /** Opens the folder picker and picks the folder named {@code name}. */
    private static RecyclerView folder(GalleryActivity gallery, String name) throws Exception {
        tap(gallery.tvPageTitle);
        assertTrue(gallery.albumSpinner.isShowing());
        Cursor folders = gallery.albumAdapter.getCursor();
        // Walks the folder cursor until moveToPosition fails, clicking every row whose bucket name
        // matches, then idles the main looper so the switch runs before the title is checked.
        for (int i = 0; folders.moveToPosition(i); i++) {
            if (name.equals(folders.getString(folders.getColumnIndex("bucket_display_name")))) {
                gallery.albumSpinner.popup.performItemClick(i);
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
            }
        }
        // If no folder matched, the title stays as it was and this assertion fails.
        assertEquals(name, gallery.tvPageTitle.getText().toString());
        return grid(gallery);
    }

    /** Taps the selection mark of each cell showing one of {@code files}. */
    private static void select(RecyclerView grid, File... files) {
        GalleryFragment fragment = (GalleryFragment) ((GalleryActivity) grid.getContext())
                .getSupportFragmentManager().findFragmentByTag("GalleryFragment");
        for (File file : files) {
            // Only bound children are searched and cursor position i is taken to be child i, so
            // every picture must be on screen at once.
            for (int i = 0; i < grid.getChildCount(); i++) {
                fragment.adapter.cursor.moveToPosition(i);
                // A file that matches no cell is skipped without error; a wrong path only shows up
                // in a later assertion.
                if (pathOf(GalleryPhoto.valueOf(fragment.adapter.cursor)).equals(file.getPath())) {
                    tap(grid.getChildAt(i).findViewById(R.id.ivSelect));
                }
            }
        }
    }

    private static String pathOf(GalleryPhoto photo) {
        // Turns the photo's content URI back into a file path so it can be compared with the files
        // the test wrote.
        return com.blankj.utilcode.util.UriUtils.uri2File(photo.getContentUri()).getPath();
    }

    @Test
    public void picksFromTwoFoldersAndImportsThroughAdProgressToTheEditor() throws Exception {
        File one = AppTestSupport.page("one", "GALLERY ONE");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File two = new File(pictures, "two.jpg");
        // The second page is rendered and then moved into Pictures so it sits in a different
        // folder from the first, which stays in DCIM as picked below.
        Files.move(AppTestSupport.page("two", "GALLERY TWO").toPath(), two.toPath());
        File broken = new File(pictures, "broken.jpg");
        // Twenty zero bytes under a picture name give a file the gallery lists but cannot decode.
        Files.write(broken.toPath(), new byte[20]);

        GalleryActivity gallery = fromCamera(1);
        // The first grid shows all three pictures from both folders together.
        assertEquals(3, grid(gallery).getChildCount());
        tap(gallery.findViewById(R.id.llImport));
        assertEquals(gallery.getString(R.string.toast_select_photo), AppTestSupport.toast());

        RecyclerView grid = folder(gallery, "Pictures");
        assertEquals(2, grid.getChildCount());
        // Picking the broken picture only shows an error toast; it is not counted, as the later
        // count of 2 shows.
        select(grid, broken);
        assertEquals(gallery.getString(R.string.toast_photo_error), AppTestSupport.toast());
        select(grid, two);
        select(folder(gallery, "DCIM"), one);
        // The import label counts selections across folders: one from Pictures plus one from DCIM
        // gives 2.
        assertEquals("2/" + gallery.getString(R.string.import_photo), gallery.tvImport.getText().toString());

        tap(gallery.findViewById(R.id.llImport));
        // The ad screen is run by hand from the gallery's request; it finishes at once and its
        // result is handed back so the gallery goes on to the editor.
        Intent ad = shadowOf(gallery).getNextStartedActivityForResult().intent;
        AdProgressActivity progress = AppTestSupport.start(AdProgressActivity.class, ad);
        assertTrue(progress.isFinishing());
        shadowOf(gallery).receiveResult(ad, shadowOf(progress).getResultCode(), shadowOf(progress).getResultIntent());
        PhotoEditorActivity editor = (PhotoEditorActivity) AppTestSupport.follow(gallery);
        // The editor gets pages in selection order, two before one, not in folder or grid order.
        assertEquals(Arrays.asList(two.getPath(), one.getPath()), editor.photoPaths);
    }

    @Test
    public void previewTicksUnticksAndExportsToTheEditor() throws Exception {
        File page = AppTestSupport.page("shown", "SHOWN PAGE");
        GalleryActivity gallery = fromCamera(0);
        tap(grid(gallery).getChildAt(0).findViewById(R.id.ivGallery));
        ActivityController<PhotoPreviewActivity> shown = Robolectric.buildActivity(PhotoPreviewActivity.class,
                shadowOf(gallery).getNextStartedActivityForResult().intent).create();
        // This tap runs after create but before start and resume, while no photos are loaded, and
        // must neither crash nor select anything.
        tap(shown.get().ivSelectState); // before the photos are loaded: nothing to select yet
        PhotoPreviewActivity preview = shown.start().postCreate(null).resume().visible().get();
        // The pager adapter appears only once the photos are loaded, so the test waits for it
        // before tapping again.
        assertTrue(AppTestSupport.await(() -> preview.pagerAdapter != null, 30));

        tap(preview.ivSelectState);
        // Ticking shows the mask over the page; the next tap unticks it, which brings the count
        // back to 0.
        assertEquals(View.VISIBLE, preview.viewMask.getVisibility());
        tap(preview.ivSelectState);
        assertEquals("0/" + preview.getString(R.string.import_photo), preview.tvExport.getText().toString());
        tap(preview.tvExport);
        // Exporting with nothing ticked only shows a toast and leaves the preview open.
        assertEquals(preview.getString(R.string.toast_select_photo), AppTestSupport.toast());
        tap(preview.ivSelectState);
        tap(preview.tvExport);
        PhotoEditorActivity editor = (PhotoEditorActivity) AppTestSupport.follow(preview);
        assertEquals(Collections.singletonList(page.getPath()), editor.photoPaths);
    }

    /**
     * The text scanner's album on a large screen: a picture whose JPEG is too large for one request
     * is sent again at lower quality until it fits, and both pictures are recognised in order.
     */
    @Test
    @Config(qualifiers = "w800dp-h1000dp-xxxhdpi")
    public void fastOcrShrinksALargePictureBelowTheLimitAndRecognisesEachPage() throws Exception {
        File small = AppTestSupport.page("small", "SMALL PAGE");
        File large = grainyPage("large", "LARGE PAGE");
        ByteArrayOutputStream best = new ByteArrayOutputStream();
        // Compresses the app's own scaled decode of the large page at quality 100, to prove that
        // even after scaling its Base64 exceeds REQUEST_LIMIT, so the size reduction must run.
        BitmapUtils.decodeScaledBitmap(large.getPath()).compress(Bitmap.CompressFormat.JPEG, 100, best);
        assertTrue(Base64.getEncoder().encodeToString(best.toByteArray()).length() > REQUEST_LIMIT);
        // proxy(0) garbles nothing; it only records each request's picture length.
        List<Integer> sent = proxy(0);

        ShareHelper.setVip(true);
        GalleryActivity gallery = fromCamera(2);
        select(grid(gallery), small, large);
        tap(gallery.findViewById(R.id.llImport));
        OcrDetailActivity detail = (OcrDetailActivity) AppTestSupport.follow(gallery, 90);
        assertTrue(detail.etOcrContent.getText().toString(), detail.etOcrContent.getText().toString()
                .matches("(?s)第1页\\s+SMALL PAGE\\s+第2页\\s+LARGE PAGE\\s+"));
        // Exactly two requests reached the relay, one per page, so the large picture is reduced
        // before it is sent; the second request, the large page's, must be within the limit.
        assertEquals(2, sent.size());
        assertTrue(sent.toString(), sent.get(1) <= REQUEST_LIMIT);
    }

    /** A picture the OCR server cannot decode leaves its page blank, and the next page is still recognised. */
    @Test
    public void ocrErrorLeavesThePageBlankAndGoesOn() throws Exception {
        File first = AppTestSupport.page("first", "FIRST PAGE");
        File second = AppTestSupport.page("second", "SECOND PAGE");
        // proxy(1) garbles only the first request, so the server fails on page 1 and answers page
        // 2 normally.
        proxy(1);
        firstPageBlankSecondRead(first, second);
    }

    /** A picture that cannot be decoded leaves its page blank as well, and the next page is still recognised. */
    @Test
    public void undecodablePictureLeavesThePageBlankAndGoesOn() throws Exception {
        File second = AppTestSupport.page("second", "SECOND PAGE");
        File broken = new File(second.getParentFile(), "broken.jpg");
        // No relay is set here; the failure comes from the 200 zero bytes, which cannot be decoded
        // as a picture.
        Files.write(broken.toPath(), new byte[200]);
        firstPageBlankSecondRead(broken, second);
    }

    /** Fast OCR of {@code first} and {@code second} as a VIP: the first page is left blank and the second is read. */
    private static void firstPageBlankSecondRead(File first, File second) throws Exception {
        ShareHelper.setVip(true);
        GalleryActivity gallery = fromCamera(2);
        select(grid(gallery), first, second);
        tap(gallery.findViewById(R.id.llImport));
        OcrDetailActivity detail = (OcrDetailActivity) AppTestSupport.follow(gallery, 60);
        assertTrue(detail.etOcrContent.getText().toString(), detail.etOcrContent.getText().toString()
                .matches("第1页\n\n {4}\n\n\n第2页\n\nSECOND PAGE\\s+"));
    }

    /** A page with large text on light grain (which JPEG keeps at full quality), where the device keeps pictures. */
    private static File grainyPage(String name, String text) throws Exception {
        // The picture is 1600 by 2000 with 160 px text, large enough that its full-quality JPEG is
        // heavy.
        Bitmap bitmap = Bitmap.createBitmap(1600, 2000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(160);
        canvas.drawText(text, 100, 600, paint);
        int[] pixels = new int[1600 * 2000];
        bitmap.getPixels(pixels, 0, 1600, 0, 0, 1600, 2000);
        // Seed 1 makes the grain identical on every run, so the JPEG size check above is
        // repeatable.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel's red channel is shifted by a value from -12 to +12 and clamped to
            // 0..255, then written back as grey; for example white 255 plus 12 clamps to 255, and
            // 255 minus 12 gives 243.
            int v = Math.max(0, Math.min(255, Color.red(pixels[i]) + random.nextInt(25) - 12));
            pixels[i] = Color.rgb(v, v, v);
        }
        bitmap.setPixels(pixels, 0, 1600, 0, 0, 1600, 2000);
        // Saved in the public DCIM directory, where the gallery lists it next to the other pages.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Puts a relay between the app and the OCR server stand-in; it notes each picture's Base64
     * length and garbles the first {@code garbled} pictures, so the server cannot decode them.
     */
    private List<Integer> proxy(int garbled) throws Exception {
        List<Integer> sizes = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system choose a free loopback port, which is read back when the property
        // is set below.
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/ocropenapi", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The form's s field is Base64 of a second query string, from which img and langType
            // are taken.
            String query = new String(Base64.getDecoder().decode(param(form, "s")), StandardCharsets.UTF_8);
            String img = param(query, "img");
            sizes.add(img.length());
            // For the first garbled requests a # is put in front of the Base64 picture so the
            // server cannot decode it; the recorded length is always the length before that
            // prefix.
            byte[] answer = OcrServer.youdao(sizes.size() <= garbled ? "#" + img : img, param(query, "langType"))
                    .getBytes(StandardCharsets.UTF_8);
            // The status is 200 even for a garbled picture, so any error reaches the app only in
            // the response body.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        proxy.start();
        System.setProperty("youdao.server.url", "http://127.0.0.1:" + proxy.getAddress().getPort());
        return sizes;
    }

    private static String param(String form, String key) {
        for (String pair : form.split("&")) {
            // Matching on key plus = keeps s from matching other keys that begin with s; the first
            // match is URL-decoded, and null comes back if the key is absent.
            if (pair.startsWith(key + "=")) return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }
}
