/*
 * Robolectric tests for the home screen and its create menu. Documents are written straight into
 * Realm, the activity is started, and the test reads what the RecyclerView lays out or which
 * Intent the shadow activity recorded. Each test builds its own data and starts a new activity.
 * Tests that need a lifecycle step or a new Intent keep the ActivityController themselves rather
 * than calling home(). The permission tests share askPermissions(), which leaves the request
 * pending so each test can answer it a different way.
 */
package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.TagResult;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

/**
 * The home screen (J2: the stored documents by type, layout, empty state, first-launch tags, reloads,
 * opening a document) and its create menu (J3: permissions, then the four entries).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both the granted-permission setup and the expected request list use this array, so its order
     * must match the order the activity requests them in; askPermissions compares the two lists
     * element by element.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * ButterKnife ignores taps until a runnable it posts has run; one left over from an earlier test's
     * discarded looper would swallow every tap here.
     */
    @Before
    public void freshTaps() throws Exception {
        AppTestSupport.fresh();
    }

    /**
     * Writes the Realm-generated accessors inside one transaction. Realm throws if createObject is
     * given a primary key that is already stored, so the ids within a test must differ.
     */
    private static void store(int id, String type, String name, long updateTime, String tags) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            ScannerDoc doc = r.createObject(ScannerDoc.class, id);
            doc.realmSet$fileType(type);
            doc.realmSet$fileName(name);
            doc.realmSet$updateTime(updateTime);
            doc.realmSet$tags(tags);
        });
    }

    /**
     * Starts MainActivity through AppTestSupport with no extras, for tests that never drive its
     * lifecycle again.
     */
    private static MainActivity home() {
        return AppTestSupport.start(MainActivity.class, null);
    }

    /** The rows the list shows, laid out as on a phone screen. */
    private static List<View> rows(MainActivity main) {
        // Measuring at exactly 720 by 2400 and then calling layout makes the RecyclerView attach
        // child views. Without the layout pass getChildCount stays at zero. Only rows that fit on
        // that screen are returned, which covers every list these tests build.
        RecyclerView rv = main.rvContent;
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2400);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /**
     * Reads each row's tvFileName in layout order, so list order is checked as well as content.
     */
    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (View row : rows(main)) {
            names.add(((TextView) row.findViewById(R.id.tvFileName)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the next started Intent and takes it off the shadow's queue, so a second tapRow in
     * the same test sees only its own launch.
     */
    private static Intent tapRow(MainActivity main, int index) {
        tap(rows(main).get(index).findViewById(R.id.clRootView));
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Opens the type dialog from tvDocType and taps one entry. It then idles 1000 ms so the list
     * is read only after that work has run.
     */
    private static void choose(MainActivity main, int typeId) throws Exception {
        tap(main.findViewById(R.id.tvDocType));
        tap(AppTestSupport.dialog().findViewById(typeId));
        AppTestSupport.idle(1000);
    }

    /**
     * Three documents with two PDFs. The list keeps only the PDFs, ordered by updateTime with 3000
     * before 1000. The count ends in 3, so it counts every type. Row 0 is therefore fileId 2, and
     * that id must reach PdfDetailActivity in the "scannerDoc" extra.
     */
    @Test
    public void listsPdfsNewestFirstWithCountAndOpensTheTappedOne() {
        store(1, "PDF", "older", 1000L, null);
        store(2, "PDF", "newer", 3000L, null);
        store(3, "WORD", "memo", 2000L, null);
        MainActivity main = home();
        assertEquals(Arrays.asList("newer", "older"), names(main));
        assertTrue(main.tvDocCount.getText().toString().endsWith("3"));
        assertEquals(View.GONE, main.tvGuideScanner.getVisibility());

        Intent open = tapRow(main, 0);
        assertEquals(PdfDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getParcelableExtra("scannerDoc", ScannerDoc.class).realmGet$fileId());
    }

    /**
     * Each type choice changes both the selector's label and the rows. Word and TXT rows open
     * DocDetailActivity rather than the PDF screen. Switching back to PDF shows the PDF row again,
     * so the filter is re-applied on every choice, not only narrowed.
     */
    @Test
    public void typeDialogSwitchesListAndNonPdfOpensDocDetail() throws Exception {
        store(1, "PDF", "scan", 1000L, null);
        store(2, "WORD", "memo", 2000L, null);
        store(3, "TXT", "notes", 3000L, null);
        MainActivity main = home();
        choose(main, R.id.tvWordType);
        assertEquals(main.getString(R.string.word), main.tvDocType.getText().toString());
        assertEquals(Arrays.asList("memo"), names(main));
        assertEquals(DocDetailActivity.class.getName(), tapRow(main, 0).getComponent().getClassName());

        choose(main, R.id.tvTxtType);
        assertEquals(Arrays.asList("notes"), names(main));
        Intent open = tapRow(main, 0);
        assertEquals(DocDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("notes", open.getParcelableExtra("scannerDoc", ScannerDoc.class).realmGet$fileName());

        choose(main, R.id.tvPdfType);
        assertEquals(Arrays.asList("scan"), names(main));
    }

    /**
     * The controller is kept so the test can pause and resume the same activity after the first
     * document appears.
     */
    @Test
    public void emptyStoreShowsGuideAndFirstLaunchSeedsRecommendedTagsOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // With no documents, the type selector, layout toggle and search are all hidden, and only
        // the guide shows.
        assertEquals(View.VISIBLE, main.tvGuideScanner.getVisibility());
        assertEquals(View.GONE, main.tvDocType.getVisibility());
        assertEquals(View.GONE, main.ivArrangeType.getVisibility());
        assertEquals(View.GONE, main.ivSearch.getVisibility());
        assertTrue(main.tvDocCount.getText().toString().endsWith("0"));
        assertTrue(names(main).isEmpty());

        List<String> tags = new ArrayList<>();
        for (TagResult tag : Realm.getDefaultInstance().where(TagResult.class).findAll()) {
            tags.add(tag.realmGet$tag());
        }
        // The seeded tags must equal the recommend_tag resource array in the same order. Starting
        // a second home screen must not add to them, so seeding happens once per store.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.recommend_tag)), tags);
        home();
        assertEquals(tags.size(), Realm.getDefaultInstance().where(TagResult.class).findAll().size());

        // The first document is made on another screen; back home the guide gives way to the list.
        store(1, "PDF", "first", 1000L, null);
        // The event with true comes before the pause and resume. The check below is that the
        // activity reloads and swaps the guide for the list.
        EventBus.getDefault().post(new UpdateDocEvent(true));
        controller.pause().resume();
        assertEquals(Arrays.asList("first"), names(main));
        assertEquals(View.GONE, main.tvGuideScanner.getVisibility());
        assertEquals(View.VISIBLE, main.tvDocType.getVisibility());
        assertTrue(main.tvDocCount.getText().toString().endsWith("1"));
    }

    /**
     * The stored tags are a JSON array of two entries, so list mode shows a tag count of "2". Grid
     * mode hides that count and adds one item decoration, and list mode removes it. The second
     * toggle checks that the switch goes both ways.
     */
    @Test
    public void arrangeToggleSwitchesBetweenGridAndList() {
        store(1, "PDF", "tagged", 1000L, "[\"a\",\"b\"]");
        MainActivity main = home();
        assertTrue(main.rvContent.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, main.rvContent.getItemDecorationCount());
        assertEquals(View.GONE, rows(main).get(0).findViewById(R.id.tvTagCount).getVisibility());

        tap(main.findViewById(R.id.ivArrangeType));
        assertFalse(main.rvContent.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(0, main.rvContent.getItemDecorationCount());
        TextView tagCount = rows(main).get(0).findViewById(R.id.tvTagCount);
        assertEquals(View.VISIBLE, tagCount.getVisibility());
        assertEquals("2", tagCount.getText().toString());

        tap(main.findViewById(R.id.ivArrangeType));
        assertTrue(main.rvContent.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(1, main.rvContent.getItemDecorationCount());
        assertEquals(View.GONE, rows(main).get(0).findViewById(R.id.tvTagCount).getVisibility());
    }

    /**
     * newIntent delivers a showType extra to the running activity, and "word" selects the Word
     * filter.
     */
    @Test
    public void updateEventReloadsCurrentTypeUnlessNotNeeded() {
        store(1, "WORD", "first", 1000L, null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("showType", "word"));
        assertEquals(main.getString(R.string.word), main.tvDocType.getText().toString());
        assertEquals(Arrays.asList("first"), names(main));

        store(2, "WORD", "second", 2000L, null);
        // An event carrying false must leave the list as it was, even though a new Word document
        // is already stored. The event carrying true reloads it newest first.
        EventBus.getDefault().post(new UpdateDocEvent(false));
        assertEquals(Arrays.asList("first"), names(main));
        EventBus.getDefault().post(new UpdateDocEvent(true));
        assertEquals(Arrays.asList("second", "first"), names(main));

        // An unknown showType keeps the current filter and rows. "pdf" switches to the PDF filter,
        // which has no documents here.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("showType", "other"));
        assertEquals(Arrays.asList("second", "first"), names(main));
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("showType", "pdf"));
        assertTrue(names(main).isEmpty());
    }

    /** Opens the create menu again and taps one entry; returns the screen it asks for. */
    private static Intent menuEntry(MainActivity main, int id) throws Exception {
        // The menu is reopened for every entry because tapping an entry closes it, as the
        // assertNull below checks. ivBgView is used to tell this dialog apart from other dialogs.
        tap(main.findViewById(R.id.ivCreateDoc));
        Dialog menu = AppTestSupport.dialog();
        assertNotNull("create menu", menu.findViewById(R.id.ivBgView));
        tap(menu.findViewById(id));
        AppTestSupport.idle(1000);
        assertNull(AppTestSupport.dialog());
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * With all three permissions already granted, the create button opens the menu directly. The
     * extras are read with the opposite default, so a missing extra fails the assertion rather
     * than passing by accident.
     */
    @Test
    public void createMenuWithPermissionsStartsEachEntry() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity main = home();
        Intent camera = menuEntry(main, R.id.flCamera);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertFalse(camera.getBooleanExtra("isMulti", true));
        assertFalse(camera.getBooleanExtra("isFastOcr", true));

        Intent gallery = menuEntry(main, R.id.tvPhotoToPdf);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("isPhotoToPDF", false));

        Intent ocr = menuEntry(main, R.id.tvTextScanner);
        assertEquals(CameraActivity.class.getName(), ocr.getComponent().getClassName());
        assertTrue(ocr.getBooleanExtra("isFastOcr", false));

        Intent importDoc = menuEntry(main, R.id.tvImportDoc);
        assertEquals(ImportFileActivity.class.getName(), importDoc.getComponent().getClassName());
    }

    /** Taps the create button without the permissions and agrees to the explanation; the system is asked. */
    private static MainActivity askPermissions() {
        // No permission is granted, so the create button shows an explanation AlertDialog first.
        // Agreeing to it must request exactly PERMISSIONS with code 123, and must not open the
        // menu while the answer is pending.
        MainActivity main = home();
        tap(main.findViewById(R.id.ivCreateDoc));
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        tap(explanation.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        assertNull("menu waits for the answer", AppTestSupport.dialog());
        return main;
    }

    /**
     * Robolectric does not deliver the system's answer, so the test grants the permissions on the
     * shadow application and then calls the callback with the same request code. The menu is
     * recognised by its flCamera entry.
     */
    @Test
    public void grantedPermissionsOpenTheMenu() {
        MainActivity main = askPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        main.onRequestPermissionsResult(123, PERMISSIONS, granted);
        assertNotNull(AppTestSupport.dialog().findViewById(R.id.flCamera));
    }

    /**
     * After a refusal the dialog shown is not the create menu. Its tvOpenNow starts the
     * app-details settings screen for this package.
     */
    @Test
    public void refusedPermissionsPointToSettingsAndLaterTapsOnlyToast() {
        MainActivity main = askPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        main.onRequestPermissionsResult(123, PERMISSIONS, denied);
        Dialog openPermission = AppTestSupport.dialog();
        assertNull(openPermission.findViewById(R.id.flCamera));
        tap(openPermission.findViewById(R.id.tvOpenNow));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // The refusal stores false under "scanRequest", which is read here with a default of true
        // so that a missing value fails. ShadowAlertDialog is reset so that any new explanation
        // dialog would be detected. The next tap must then show neither the explanation nor the
        // menu, only a toast.
        assertFalse(PreferenceUtil.getBoolean("scanRequest", true));
        openPermission.dismiss();
        ShadowAlertDialog.reset();
        tap(main.findViewById(R.id.ivCreateDoc));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(AppTestSupport.dialog());
        assertNotNull("settings hint toast", ShadowToast.getLatestToast());
    }
}
