package com.wz7.txr1.bqw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bfy.adlibrary.BFYAdMethod;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.wz7.txr1.bqw.bean.ScannerDoc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import g.b.p;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImportFileActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.device();
        File docs = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        docs.mkdirs();
        Document pdf = new Document();
        PdfWriter.getInstance(pdf, new FileOutputStream(new File(docs, "report.pdf")));
        pdf.open();
        pdf.add(new Paragraph("PAGE ONE"));
        pdf.newPage();
        pdf.add(new Paragraph("PAGE TWO"));
        pdf.close();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        f.o.a.a.a.a(new java.io.FileInputStream("src/main/assets/template.doc"),
                new File(downloads, "letter.doc").getAbsolutePath(), Collections.singletonMap("$content$", "HELLO WORD"));
    }

    @Test
    public void explore() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.provider.MediaStore.Files.getContentUri("external"), null, null, null, null);
        System.out.println("cursor " + c + " " + (c == null ? -1 : c.getCount()));
        while (c != null && c.moveToNext()) System.out.println("row " + c.getString(c.getColumnIndex("_data")) + " " + c.getString(c.getColumnIndex("mime_type")));
        System.out.println("docsdir " + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + " root " + Environment.getExternalStorageDirectory());
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        main.findViewById(R.id.ivCreateDoc).performClick();
        AppTestSupport.idle(500);
        Dialog menu = AppTestSupport.dialog();
        System.out.println("menu " + menu);
        menu.findViewById(R.id.tvImportDoc).performClick();
        ImportFileActivity imp = (ImportFileActivity) AppTestSupport.follow(main);
        System.out.println("tabs " + imp.tvPdfTab.getText() + " " + imp.tvWordTab.getText() + " " + imp.pdfFiles.size() + " " + imp.wordFiles.size());
        for (Object o : imp.wordFiles) System.out.println("word " + ((com.wz7.txr1.bqw.bean.FileResult) o).pageCount);
        for (Object o : imp.pdfFiles) System.out.println("pdf " + ((com.wz7.txr1.bqw.bean.FileResult) o).pageCount);
        imp.findViewById(R.id.llImport).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        RecyclerView rv = imp.rvContent;
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        rv.getChildAt(0).findViewById(R.id.ivSelectState).performClick();
        BFYAdMethod.setNextRewardVideoCompletes(true);
        imp.findViewById(R.id.llImport).performClick();
        boolean ok = AppTestSupport.await(() -> imp.isFinishing(), 20);
        System.out.println("finished " + ok + " toast " + ShadowToast.getTextOfLatestToast());
        for (ScannerDoc d : p.i0().p0(ScannerDoc.class).k()) System.out.println("doc " + d.realmGet$fileName() + " " + d.realmGet$pageCount() + " " + d.realmGet$photoPath() + " " + d.realmGet$fileType());
        imp.findViewById(R.id.tvWordTab).performClick();
    }
}
