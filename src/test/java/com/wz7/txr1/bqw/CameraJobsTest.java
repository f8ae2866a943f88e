/*
 * Drives the camera screen end to end under Robolectric. Each test starts from a reset app with
 * camera and storage permissions granted, sets a rendered page file as the camera's next frame,
 * presses the shutter, then follows the activity the camera started to check what reached the
 * editor or the OCR result screen. shoot ties ImageCapture's frame file to the shutter tap, so a
 * frame must be set before every press. prepare and forget are static so the gallery tests reuse
 * the same setup and teardown.
 */
package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import f.p.a.a.imaging.ShareHelper;

/**
 * The camera (J4: single and multi shot into the editor, grid and flash, the editor's replace from
 * the camera) and its text scanner (J5: the OCR gate, then each page recognised into OcrDetail).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraJobsTest {

    /** Set up as the job tests share it; also used by GalleryJobsTest and PdfJobsTest. */
    static void prepare() throws Exception {
        AppTestSupport.fresh();
        AppTestSupport.device();
        // Granting these permissions up front lets the camera and gallery screens open on their
        // granted path, with no permission request to stop the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    @After
    public void tearDown() {
        forget();
    }

    /** VIP, the OCR counts and the camera's frame must not carry over into other tests. */
    static void forget() {
        AppTestSupport.fresh();
        ImageCapture.setFrameFile(null);
    }

    /** Points the camera at a page with {@code text} and presses the shutter. */
    private static File shoot(CameraActivity camera, String text) throws Exception {
        // The file name swaps spaces for underscores, so "FIRST PAGE" is saved as FIRST_PAGE,
        // while the picture itself shows the text with its spaces, which the OCR test later
        // matches.
        File frame = AppTestSupport.page(text.replace(' ', '_'), text);
        // The frame is set before the tap because the shutter press captures whatever file
        // ImageCapture holds at that moment; without it a shot would reuse the previous frame.
        ImageCapture.setFrameFile(frame);
        tap(camera.ivTakePicture);
        return frame;
    }

    private static void assertSamePicture(File expected, String actual) throws Exception {
        // Comparing raw bytes means the editor must receive exactly the captured frame, not a
        // re-encoded copy of it.
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(new File(actual).toPath()));
    }

    /** The home screen's create menu entry {@code id}, tapped; returns the camera it opens. */
    private static CameraActivity fromHome(int id) throws Exception {
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        tap(main.findViewById(R.id.ivCreateDoc));
        tap(AppTestSupport.dialog().findViewById(id));
        // The cast fails the test if the chosen menu entry leads anywhere but the camera.
        return (CameraActivity) AppTestSupport.follow(main);
    }

    @Test
    public void singleShotFromHomeOpensTheEditorWithThePicture() throws Exception {
        CameraActivity camera = fromHome(R.id.flCamera);
        // In the default tab the thumbnail strip is hidden and a single shutter press finishes the
        // camera and opens the editor at once.
        assertEquals(View.GONE, camera.clMultiPreview.getVisibility());
        File frame = shoot(camera, "FIRST PAGE");
        assertTrue(camera.isFinishing());
        PhotoEditorActivity editor = (PhotoEditorActivity) AppTestSupport.follow(camera);
        assertEquals(1, editor.photoPaths.size());
        assertSamePicture(frame, editor.photoPaths.get(0));
    }

    @Test
    public void multiShotCollectsInTheStripAndHandsTheRestOn() throws Exception {
        CameraActivity camera = AppTestSupport.start(CameraActivity.class, null);
        // Child 1 of the tab view switches to multi-shot, which shows the strip and keeps the
        // camera open after each shot.
        tap(camera.cameraTabView.getChildAt(1));
        assertEquals(View.VISIBLE, camera.clMultiPreview.getVisibility());
        tap(camera.ivGrid);
        assertEquals(View.VISIBLE, camera.gridLineView.getVisibility());
        tap(camera.ivFlash);
        assertTrue(camera.ivFlash.isSelected());
        // The flash tap must do two things: mark the button selected and set ImageCapture's flash
        // mode to on.
        assertEquals(ImageCapture.FLASH_MODE_ON, camera.imageCapture.getFlashMode());

        File one = shoot(camera, "PAGE ONE");
        shoot(camera, "PAGE TWO");
        File three = shoot(camera, "PAGE THREE");
        assertFalse(camera.isFinishing());
        RecyclerView strip = camera.rvPhotoContent;
        // The strip is measured and laid out by hand at 1000 by 300 so the RecyclerView binds its
        // cells; without layout getChildCount would be 0 and the remove button could not be
        // tapped.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1000, 300);
        assertEquals(3, strip.getChildCount());
        // Removing the middle shot, PAGE TWO, must leave PAGE ONE and PAGE THREE in order, which
        // is why the editor expects exactly two paths.
        tap(strip.getChildAt(1).findViewById(R.id.ivRemove));

        tap(camera.tvNext);
        PhotoEditorActivity editor = (PhotoEditorActivity) AppTestSupport.follow(camera);
        assertEquals(2, editor.photoPaths.size());
        assertSamePicture(one, editor.photoPaths.get(0));
        assertSamePicture(three, editor.photoPaths.get(1));
    }

    @Test
    public void editorReplacesAPageFromTheCamera() throws Exception {
        File first = AppTestSupport.page("old_one", "OLD ONE");
        File second = AppTestSupport.page("old_two", "OLD TWO");
        // The editor takes its pages as a JSON array of file paths in the photoPathJson extra.
        PhotoEditorActivity editor = AppTestSupport.start(PhotoEditorActivity.class, new Intent()
                .putExtra("photoPathJson", new Gson().toJson(Arrays.asList(first.getPath(), second.getPath()))));
        tap(editor.tvReplace);
        tap(AppTestSupport.dialog().findViewById(R.id.tvReplaceCamera));
        // The camera is started by hand from the intent the editor asked for; the hidden tab view
        // shows that replace mode offers no mode switch.
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        CameraActivity camera = AppTestSupport.start(CameraActivity.class, asked);
        assertEquals(View.GONE, camera.cameraTabView.getVisibility());

        File frame = shoot(camera, "NEW PAGE");
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // Passing the camera's result back to the editor replaces only page 0; page 1 keeps its
        // original path.
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        assertSamePicture(frame, editor.photoPaths.get(0));
        assertEquals(second.getPath(), editor.photoPaths.get(1));
    }

    @Test
    public void textScannerIsGatedThenRecognisesEachPage() throws Exception {
        CameraActivity camera = fromHome(R.id.tvTextScanner);
        shoot(camera, "HELLO CAMERA");
        shoot(camera, "SECOND PAGE");
        tap(camera.tvNext);
        Dialog pay = AppTestSupport.dialog();
        // Without VIP, next shows the purchase dialog instead of starting recognition, and
        // dismissing it must start no activity.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.lnBuyVip).getVisibility());
        tap(pay.findViewById(R.id.ivDismiss));
        assertNull(shadowOf(camera).getNextStartedActivity());

        ShareHelper.setVip(true);
        tap(camera.tvNext);
        // A longer wait than the default gives recognition of both pages time to finish before
        // OcrDetail opens.
        OcrDetailActivity detail = (OcrDetailActivity) AppTestSupport.follow(camera, 60);
        assertTrue(detail.etOcrContent.getText().toString(), detail.etOcrContent.getText().toString()
                .matches("(?s)第1页\\s+HELLO CAMERA\\s+第2页\\s+SECOND PAGE\\s+"));
        // Two pages count once, so the monthly counter tracks recognition runs, not pages.
        assertEquals(1, ShareHelper.getOcrCountThisMonth());
    }
}
