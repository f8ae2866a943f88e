package com.wz7.txr1.bqw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.camera.core.ImageCapture;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * J4: scanning pages with the camera (single shot, multi shot with the strip, grid and flash) into
 * the editor, and the editor's replace-from-camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraJobsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.device();
        // A tap left pending by another test class's discarded looper would swallow the first tap here.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void tearDown() {
        ImageCapture.setFrameFile(null);
    }

    /** A user's tap; the main looper then runs what it posted (ButterKnife re-enables taps there). */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Points the camera at a page with {@code text} and presses the shutter. */
    private static File shoot(CameraActivity camera, String text) throws Exception {
        File frame = AppTestSupport.page(text.replace(' ', '_'), text);
        ImageCapture.setFrameFile(frame);
        tap(camera.ivTakePicture);
        return frame;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
    }

    @Test
    public void singleShotFromHomeOpensEditorWithThePicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        tap(main.findViewById(R.id.ivCreateDoc));
        tap(AppTestSupport.dialog().findViewById(R.id.flCamera));
        CameraActivity camera = (CameraActivity) AppTestSupport.follow(main);
        assertEquals(View.GONE, camera.clMultiPreview.getVisibility());

        File frame = shoot(camera, "FIRST PAGE");
        assertTrue(camera.isFinishing());
        PhotoEditorActivity editor = (PhotoEditorActivity) AppTestSupport.follow(camera);
        assertEquals(1, editor.photoPaths.size());
        assertArrayEquals(Files.readAllBytes(frame.toPath()), Files.readAllBytes(new File(editor.photoPaths.get(0)).toPath()));
    }

    @Test
    public void multiShotCollectsInTheStripAndHandsTheRestOn() throws Exception {
        CameraActivity camera = AppTestSupport.start(CameraActivity.class, null);
        tap(camera.cameraTabView.getChildAt(1));
        assertEquals(View.VISIBLE, camera.clMultiPreview.getVisibility());
        tap(camera.ivGrid);
        assertEquals(View.VISIBLE, camera.gridLineView.getVisibility());
        tap(camera.ivFlash);
        assertTrue(camera.ivFlash.isSelected());
        assertEquals(ImageCapture.FLASH_MODE_ON, camera.imageCapture.getFlashMode());

        File one = shoot(camera, "PAGE ONE");
        shoot(camera, "PAGE TWO");
        File three = shoot(camera, "PAGE THREE");
        assertFalse(camera.isFinishing());
        System.out.println("XX before layout");
        layout(camera.rvPhotoContent);
        System.out.println("XX after layout");
        assertEquals(3, camera.rvPhotoContent.getChildCount());
        tap(camera.rvPhotoContent.getChildAt(1).findViewById(R.id.ivRemove));
        System.out.println("XX after remove");
        layout(camera.rvPhotoContent);
        assertEquals(2, camera.rvPhotoContent.getChildCount());
        System.out.println("XX after layout2");

        tap(camera.tvNext);
        PhotoEditorActivity editor = (PhotoEditorActivity) AppTestSupport.follow(camera);
        assertEquals(2, editor.photoPaths.size());
        assertArrayEquals(Files.readAllBytes(one.toPath()), Files.readAllBytes(new File(editor.photoPaths.get(0)).toPath()));
        assertArrayEquals(Files.readAllBytes(three.toPath()), Files.readAllBytes(new File(editor.photoPaths.get(1)).toPath()));
        assertEquals(View.VISIBLE, editor.tvReplace.getVisibility());
    }

    @Test
    public void editorReplacesAPageFromTheCamera() throws Exception {
        File first = AppTestSupport.page("old_one", "OLD ONE");
        File second = AppTestSupport.page("old_two", "OLD TWO");
        String json = new com.google.gson.Gson().toJson(Arrays.asList(first.getPath(), second.getPath()));
        PhotoEditorActivity editor = AppTestSupport.start(PhotoEditorActivity.class,
                new Intent().putExtra("photoPathJson", json));
        tap(editor.tvReplace);
        tap(AppTestSupport.dialog().findViewById(R.id.tvReplaceCamera));
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        CameraActivity camera = AppTestSupport.start(CameraActivity.class, asked);
        assertEquals(View.GONE, camera.cameraTabView.getVisibility());

        File frame = shoot(camera, "NEW PAGE");
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        shadowOf(editor).receiveResult(asked, shadowOf(camera).getResultCode(), result);
        assertArrayEquals(Files.readAllBytes(frame.toPath()), Files.readAllBytes(new File(editor.photoPaths.get(0)).toPath()));
        assertEquals(second.getPath(), editor.photoPaths.get(1));
    }
}
