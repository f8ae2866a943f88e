/*
 * Opens PdfDetailActivity on a one-page PDF document whose page image carries the text INVOICE. It
 * then taps Recognize while the user may not run OCR, which brings up the pay dialog. The tests
 * check what that dialog offers to a non-VIP and to a VIP at quota. They also check that its
 * single purchase starts OcrDetailActivity only once the pay stub is armed. The fresh preferences
 * from set-up leave the user a non-VIP.
 */
package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.wz7.txr1.bqw.bean.ScannerDoc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.Collections;

import f.p.a.a.imaging.ShareHelper;

/** The pay dialog a blocked OCR start shows, and its single purchase (J19), through PdfDetailActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleBuyTest {
    private PdfDetailActivity detail;

    @Before
    public void openPdfDocument() throws Exception {
        AppTestSupport.fresh();
        AppTestSupport.device();
        File page = AppTestSupport.page("invoice", "INVOICE");
        ScannerDoc doc = new ScannerDoc();
        doc.fileId = 1;
        doc.fileName = "invoice";
        doc.fileType = "PDF";
        // photoPath is stored as a JSON array of page paths; here it holds the one rendered page.
        doc.photoPath = new Gson().toJson(Collections.singletonList(page.getAbsolutePath()));
        detail = AppTestSupport.start(PdfDetailActivity.class, new Intent().putExtra("scannerDoc", doc));
    }

    private Dialog recognize() {
        AppTestSupport.click(detail, R.id.tvRecognizeWord);
        return dialog();
    }

    /** Unpaid, the single purchase runs no OCR; one paid purchase recognises the page without using free_ocr. */
    @Test
    public void singleBuyRunsOcrOnlyWhenPaid() throws Exception {
        // With the stub not armed, the single purchase fails: after 1.5 s the dialog is closed and
        // no OCR screen has been started.
        recognize().findViewById(R.id.tvSingleBuyVip).performClick();
        AppTestSupport.idle(1500);
        assertNull(dialog());
        assertNull(shadowOf(detail).getNextStartedActivity());

        PayUtil.setNextPaySucceeds(true);
        recognize().findViewById(R.id.tvSingleBuyVip).performClick();
        // OCR finishes later than the click, so this polls until a start is queued, within await's
        // limit of 30, instead of idling for a fixed time.
        assertTrue(AppTestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null, 30));
        Intent ocr = shadowOf(detail).getNextStartedActivity();
        assertEquals(OcrDetailActivity.class.getName(), ocr.getComponent().getClassName());
        assertTrue(ocr.getStringExtra("scannerResultJson").contains("INVOICE"));
        // free_ocr still reads 0, so the paid run did not draw on the free count.
        assertEquals(0, SPUtils.getInstance().getInt("free_ocr", 0));
    }

    /** A non-VIP is offered VIP and the single run at the remote default price; tvBuyVip opens ProVipActivity. */
    @Test
    public void payDialogForNonVip() {
        Dialog pay = recognize();
        // 1.99 is the single-run price used when no remote value is set.
        assertEquals(String.format(detail.getString(R.string.single_ocr), "1.99"),
                ((TextView) pay.findViewById(R.id.tvSingleMoney)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.lnBuyVip).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.tvSinglePayTip).getVisibility());
        pay.findViewById(R.id.tvBuyVip).performClick();
        IntentForResult vip = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ProVipActivity.class.getName(), vip.intent.getComponent().getClassName());
        assertEquals(1, vip.requestCode);
    }

    /** A VIP at the monthly quota is offered the single run only. */
    @Test
    public void payDialogForVipAtQuota() {
        ShareHelper.setVip(true);
        // Starting from a fresh count of 0, this makes it 1, the default vip_free_ocr_count, so
        // the VIP is at quota.
        ShareHelper.setOcrCountThisMonth(ShareHelper.getOcrCountThisMonth() + 1);
        Dialog pay = recognize();
        assertEquals(View.GONE, pay.findViewById(R.id.lnBuyVip).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tvSinglePayTip).getVisibility());
    }
}
