package com.wz7.txr1.bqw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wz7.txr1.bqw.bean.ScannerDoc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.PdfConfig;
import f.p.a.a.imaging.PdfCreateTask;
import f.p.a.a.listener.PdfCreateListener;
import g.b.p;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewJobsTest {

    @Before
    public void setUp() {
        AppTestSupport.device();
    }

    @Test
    public void explore() throws Exception {
        long t0 = System.currentTimeMillis();
        com.blankj.utilcode.util.ToastUtils.showShort("hello");
        System.out.println("toast0 " + ShadowToast.getTextOfLatestToast() + " " + ShadowToast.shownToastCount());
        AppTestSupport.idle(200);
        System.out.println("toast1 " + ShadowToast.getTextOfLatestToast() + " " + ShadowToast.shownToastCount());
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        System.out.println("t main " + (System.currentTimeMillis() - t0));
        ScannerDoc doc = pdfDoc("Scan", 3);
        System.out.println("t pdf " + (System.currentTimeMillis() - t0));
        System.out.println("file " + doc.realmGet$filePath() + " " + new File(doc.realmGet$filePath()).length());
        AppTestSupport.idle(500);
        RecyclerView list = main.findViewById(R.id.rvContent);
        System.out.println("main list " + list.getAdapter().getItemCount());
        Intent i = new Intent(main, PdfDetailActivity.class).putExtra("scannerDoc", doc);
        PdfDetailActivity detail = AppTestSupport.start(PdfDetailActivity.class, i);
        RecyclerView grid = detail.rvContent;
        System.out.println("grid " + grid.getAdapter().getItemCount() + " children " + grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.clRootView).performClick();
        Activity preview = AppTestSupport.follow(detail);
        System.out.println("t preview " + (System.currentTimeMillis() - t0));
        System.out.println("preview " + preview + " " + ((PdfPreviewActivity) preview).tvPageTitle.getText());
        detail.findViewById(R.id.tvSavePhoto).performClick();
        Activity ad = AppTestSupport.follow(detail);
        AppTestSupport.idle(500);
        System.out.println("ad " + ad.isFinishing() + " " + ShadowToast.getTextOfLatestToast() + " " + shadowOf(ad).getResultCode());
        detail.findViewById(R.id.tvShareWord).performClick();
        Dialog d = AppTestSupport.dialog();
        d.findViewById(R.id.clPhotoShare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        System.out.println("share " + share + " " + share.getParcelableExtra(Intent.EXTRA_INTENT));
        System.out.println("t share " + (System.currentTimeMillis() - t0));
        AppTestSupport.idle(1000);
        System.out.println("dialog after share " + AppTestSupport.dialog());
        detail.findViewById(R.id.ivMoreMenu).performClick();
        AppTestSupport.dialog().findViewById(R.id.tvRenameFile).performClick();
        System.out.println("rename dialog " + AppTestSupport.dialog());
    }

    /** Pages the test draws, a PDF of them made as GalleryActivity.generatePdf makes it, stored as saveScannerDoc stores it. */
    private ScannerDoc pdfDoc(String name, int pages) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 1; i <= pages; i++) {
            paths.add(AppTestSupport.page(name + i, "PAGE " + i).getAbsolutePath());
        }
        PdfConfig config = new PdfConfig();
        config.setPageNumberStyle(0);
        config.setImageQuality("50");
        config.setPageSize("A4");
        config.setEncryptPdf(false);
        config.setFitContent(false);
        config.setMargins(0, 0, 0, 0);
        config.setImageScaleMode("maintain_aspect_ratio");
        config.setBackgroundColor(Color.WHITE);
        config.setImagePaths(paths);
        config.setFileName(name);
        String[] made = new String[1];
        new PdfCreateTask(config, FileUtils.getDocFilesDir(RuntimeEnvironment.getApplication()).getAbsolutePath(), new PdfCreateListener() {
            @Override
            public void onCreateStarted() {
            }

            @Override
            public void onCreateFinished(boolean success, String path) {
                made[0] = success ? path : "";
            }
        }).execute();
        assertTrue(AppTestSupport.await(() -> made[0] != null, 30));
        return store(name, "PDF", made[0], paths);
    }

    private ScannerDoc store(String name, String type, String path, ArrayList<String> pages) {
        p realm = p.i0();
        int id = realm.p0(ScannerDoc.class).j().size() + 1;
        realm.f0(r -> {
            ScannerDoc d = r.c0(ScannerDoc.class, id);
            d.realmSet$fileName(name);
            d.realmSet$originalFileName(name);
            d.realmSet$fileType(type);
            d.realmSet$filePath(path);
            d.realmSet$pageCount(pages.size());
            d.realmSet$photoPath(new Gson().toJson(pages));
            d.realmSet$fileContent("");
            d.realmSet$createTime(System.currentTimeMillis());
            d.realmSet$updateTime(System.currentTimeMillis());
        });
        return realm.p0(ScannerDoc.class).e("fileId", id).l();
    }
}
