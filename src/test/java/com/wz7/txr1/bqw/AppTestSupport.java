/*
 * Static helpers that drive the app's screens the way a user and the device would, inside
 * Robolectric tests. A test calls fresh and device in its set-up, starts screens with start,
 * launcher or follow, and acts through tap and click. It lets time pass with idle or await, which
 * step the paused main looper while worker threads run in real time. pdf, createPdf and page build
 * real files that the tests feed to the app.
 */
package com.wz7.txr1.bqw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.PdfConfig;
import f.p.a.a.imaging.PdfCreateTask;
import f.p.a.a.listener.PdfCreateListener;
import stubs.host.MediaStoreRegistration;

/**
 * What the job tests share: the device's media store, screens started as the app starts them,
 * time passing on the main looper, and pages drawn with text (NATIVE graphics).
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Clears what outlives a test in the libraries' statics: UtilCode's cached preferences and
     * ButterKnife's click gate (a click left unidled would swallow later clicks). It also hands a
     * buffer to native graphics from the test thread first: when a worker thread is the first, the
     * native runtime cannot find java.nio's classes and aborts the JVM.
     */
    public static void fresh() {
        // One ARGB_8888 pixel needs exactly 4 bytes, so a 4-byte buffer is the smallest that
        // copyPixelsFromBuffer accepts.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsFromBuffer(ByteBuffer.allocate(4));
        SPUtils.getInstance().clear();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so the receiver is null; setting it to true reopens a gate that
            // an earlier click left shut.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's tap; the main looper then runs what it posted (ButterKnife takes one click per frame). */
    public static void tap(View view) {
        view.performClick();
        // Runs only the tasks due now, without moving the looper clock on, so delayed posts stay
        // queued.
        ShadowLooper.idleMainLooper();
    }

    public static void click(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** The text of the latest toast, or null before any: UtilCode shows it in its own view, so ShadowToast has no text. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        // Reads the message TextView inside the toast's own view, and throws if that view has no
        // android.R.id.message child.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Registers the media store as the device has it; call in each test's set-up. */
    public static void device() {
        MediaStoreRegistration.register();
    }

    /** Starts a screen with the intent the app would send, and runs it to the resumed state. */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // A null intent becomes an empty Intent; setup drives the activity through create, start
        // and resume and makes it visible before returning.
        return Robolectric.buildActivity(screen, intent == null ? new Intent() : intent).setup().get();
    }

    /** Starts the screen {@code intent} names, and runs it to the resumed state. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // An intent without a component makes getComponent return null, so this throws; a class
        // that is not an Activity fails in asSubclass.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Starts the screen that {@code from} asked for last. */
    public static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity takes the recorded intent off the queue, so a second follow sees
        // a different request; when none is recorded it returns null and start fails.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Waits up to {@code seconds} of wall time for {@code from} to ask for a screen (after work on other threads), then starts it. */
    public static Activity follow(Activity from, int seconds) throws Exception {
        // peek leaves the intent recorded for the follow call below, which then removes it.
        assertTrue(await(() -> shadowOf(from).peekNextStartedActivity() != null, seconds));
        return follow(from);
    }

    /** The intent the device's home screen sends to the Activity the manifest names as launcher. */
    public static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws when the manifest names no launcher activity; when there are several, the
        // first one the package manager returns is used.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        return launcher.setClassName(app, info.activityInfo.name);
    }

    /** Lets {@code millis} of time pass, running what the main looper has due, with short pauses for worker threads. */
    public static void idle(long millis) throws InterruptedException {
        // Moves in steps of 100 ms of looper time, each with 10 ms of real sleep; idle(250) runs
        // three steps, so 300 ms of looper time and about 30 ms of sleep, and idle(0) does
        // nothing.
        for (long passed = 0; passed < millis; passed += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Waits, idling the main looper, until {@code done} holds or {@code seconds} of wall time are over. */
    public static boolean await(java.util.function.BooleanSupplier done, int seconds) throws InterruptedException {
        // The 1000L keeps the multiplication in long arithmetic.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Tested once more after the loop, so a condition met during the last pause still counts.
        return done.getAsBoolean();
    }

    /** The dialog layer shown last, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that has been dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A PDF of {@code pages} made by the app's own PdfCreateTask, set up as GalleryActivity.generatePdf sets it up; returns its path. */
    public static String pdf(String name, ArrayList<String> pages) throws Exception {
        PdfConfig config = new PdfConfig();
        // Style 0 means no page numbers, "50" means 50 percent quality, and "A4" matches the only
        // size the task writes.
        config.setPageNumberStyle(0);
        config.setImageQuality("50");
        config.setPageSize("A4");
        config.setEncryptPdf(false);
        config.setFitContent(false);
        config.setMargins(0, 0, 0, 0);
        config.setImageScaleMode("maintain_aspect_ratio");
        config.setBackgroundColor(Color.WHITE);
        config.setImagePaths(pages);
        config.setFileName(name);
        String made = createPdf(config, FileUtils.getDocFilesDir(RuntimeEnvironment.getApplication()).getAbsolutePath());
        // A failed run and an empty file both give length 0 here, and either one fails the test.
        assertTrue(new File(made).length() > 0);
        return made;
    }

    /** Runs the app's PdfCreateTask on {@code config} into {@code dir} and waits for it; returns the PDF's path, or "" when it failed. */
    public static String createPdf(PdfConfig config, String dir) throws InterruptedException {
        // A one-slot array lets the anonymous listener store a result that the waiting code reads;
        // null means the task has not finished yet.
        String[] made = new String[1];
        new PdfCreateTask(config, dir, new PdfCreateListener() {
            @Override
            public void onCreateStarted() {
            }

            @Override
            public void onCreateFinished(boolean success, String path) {
                made[0] = success ? path : "";
            }
        }).execute();
        // Waits up to 30 seconds of wall time, idling the main looper meanwhile so that any
        // callback posted there is delivered.
        assertTrue(await(() -> made[0] != null, 30));
        return made[0];
    }

    /** Draws a white page with black lines of text and writes it as JPEG where the device keeps pictures. */
    public static File page(String name, String... lines) throws Exception {
        // 800 px wide, plus 120 px of height per line: two lines give a page of 800 by 440.
        Bitmap bitmap = Bitmap.createBitmap(800, 200 + 120 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(64);
        for (int i = 0; i < lines.length; i++) {
            // The baselines start at 160 px and step by 120, so lines of 64 px text never overlap.
            canvas.drawText(lines[i], 60, 160 + 120 * i, paint);
        }
        // Written under the public DCIM directory; mkdirs creates that directory if it is absent.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }
}
