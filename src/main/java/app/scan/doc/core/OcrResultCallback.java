/*
 * Turns each OCR answer for one page into plain text and steps PdfDetailActivity's page loop
 * forward. Success, a missing result and an error all end in nextPage, so every answer adds
 * exactly one entry and ocrResults stays one text per page in page order.
 */
package app.scan.doc.core;

import android.util.Log;

import com.google.gson.Gson;
import com.wz7.txr1.bqw.PdfDetailActivity;

import app.translate.OcrErrorCode;
import app.translate.OcrLine;
import app.translate.OcrListener;
import app.translate.OcrRegion;
import app.translate.OcrResult;

import java.util.List;

/**
 * OCR callback for PdfDetailActivity's page loop: every answer adds one entry to ocrResults,
 * moves pageIndex on by one and calls runOcrLoop for the next page.
 */
public class OcrResultCallback implements OcrListener {
    public final PdfDetailActivity activity;

    public OcrResultCallback(PdfDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(OcrResult ocrResult, String img) {
        if (ocrResult == null || ocrResult.getRegions() == null) {
            // Four spaces mark a page that gave no text.
            nextPage("    ");
            return;
        }
        List<OcrRegion> regions = ocrResult.getRegions();
        // The region list is logged as JSON before the text is built.
        Log.i("you_dao_ocr", new Gson().toJson(regions));
        // Each recognized line ends with "\n"; an empty region list gives "".
        StringBuilder textBuilder = new StringBuilder();
        // Lines are joined region by region in the order the result gives them; for example,
        // regions with lines "A" and then "B","C" give "A\nB\nC\n".
        for (OcrRegion region : regions) {
            for (OcrLine line : region.getLines()) {
                textBuilder.append(line.getText()).append("\n");
            }
        }
        nextPage(textBuilder.toString());
    }

    @Override
    public void onError(OcrErrorCode errorCode) {
        Log.i("you_dao_ocr", "errorCode: " + errorCode.getErrorCode());
        nextPage("    ");
    }

    /**
     * The result is stored and the index raised before runOcrLoop is called, so the loop sees the
     * next page and a list already one longer. It runs on whatever thread delivered the callback.
     */
    private void nextPage(String text) {
        activity.ocrResults.add(text);
        activity.pageIndex++;
        activity.runOcrLoop();
    }
}
