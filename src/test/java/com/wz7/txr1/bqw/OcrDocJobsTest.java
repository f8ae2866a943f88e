package com.wz7.txr1.bqw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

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
import java.util.ArrayList;
import java.util.Arrays;

import f.p.a.a.imaging.FileUtils;
import f.p.a.a.imaging.PdfConfig;
import f.p.a.a.imaging.PdfCreateTask;
import f.p.a.a.imaging.ShareHelper;
import f.p.a.a.listener.PdfCreateListener;
import g.b.p;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrDocJobsTest {
    private ScannerDoc doc;

    @Before
    public void setUp() throws Exception {
        System.out.println("T0 " + System.currentTimeMillis());
        AppTestSupport.device();
        ArrayList<String> pages = new ArrayList<>(Arrays.asList(
                AppTestSupport.page("p1", "HELLO WORLD").getAbsolutePath(),
                AppTestSupport.page("p2", "SECOND PAGE").getAbsolutePath()));
        String[] pdf = new String[1];
        PdfConfig config = new PdfConfig();
        config.setImagePaths(pages);
        config.setFileName("Scan");
        config.setImageQuality("50");
        config.setMargins(0, 0, 0, 0);
        config.setBackgroundColor(Color.WHITE);
        new PdfCreateTask(config, FileUtils.getDocFilesDir(RuntimeEnvironment.getApplication()).getAbsolutePath(), new PdfCreateListener() {
            @Override
            public void onCreateStarted() {
            }

            @Override
            public void onCreateFinished(boolean success, String path) {
                pdf[0] = path;
            }
        }).execute();
        assertTrue(AppTestSupport.await(() -> pdf[0] != null, 20));
        System.out.println("T1 pdf " + System.currentTimeMillis());
        p.i0().f0(r -> {
            doc = r.c0(ScannerDoc.class, 1);
            doc.realmSet$fileName("Scan");
            doc.realmSet$originalFileName("Scan");
            doc.realmSet$fileType("PDF");
            doc.realmSet$filePath(pdf[0]);
            doc.realmSet$pageCount(2);
            doc.realmSet$photoPath(new Gson().toJson(pages));
        });
    }

    @Test
    public void recogniseFromPdfDetailAndSaveWord() throws Exception {
        ShareHelper.setVip(true);
        PdfDetailActivity detail = AppTestSupport.start(PdfDetailActivity.class, new Intent().putExtra("scannerDoc", doc));
        detail.findViewById(R.id.tvRecognizeWord).performClick();
        assertTrue(AppTestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null, 60));
        System.out.println("T2 ocr " + System.currentTimeMillis());
        OcrDetailActivity ocr = (OcrDetailActivity) AppTestSupport.follow(detail);
        String text = ocr.etOcrContent.getText().toString();
        System.out.println("OCR TEXT: [" + text + "]");
        ocr.etOcrContent.append("EDITED");
        ocr.findViewById(R.id.tvSave).performClick();
        AppTestSupport.dialog().findViewById(R.id.clSaveDoc).performClick();
        Activity created = AppTestSupport.follow(ocr);
        ScannerDoc word = created.getIntent().getParcelableExtra("scannerDoc");
        System.out.println("SAVED " + word.realmGet$filePath() + " " + word.realmGet$fileType());
        System.out.println("T3 saved " + System.currentTimeMillis());
        try (FileInputStream in = new FileInputStream(word.realmGet$filePath())) {
            System.out.println("DOC TEXT: [" + new HWPFDocument(in).getRange().text() + "]");
        }
    }
}
