/*
 * Receives each page's OCR outcome for PdfPreviewActivity and chains recognition page after page.
 * Every outcome appends one string to the activity's result list, raises its OCR index by one and
 * calls runOcr for the next page. A null result, null regions or an error append a four-space
 * placeholder, keeping list entry n matched to page n. Found text is logged as JSON, then joined
 * line by line across regions.
 */
package app.scan;

import android.util.Log;

import com.google.gson.Gson;
import com.wz7.txr1.bqw.PdfPreviewActivity;

import app.translate.OcrErrorCode;
import app.translate.OcrListener;
import app.translate.OcrLine;
import app.translate.OcrRegion;
import app.translate.OcrResult;

import java.util.List;

/**
 * OCR callback for PDF processing
 */
public class PdfOcrCallback implements OcrListener {
    /**
     * The activity's result list, OCR index and runOcr are all reached through
     * PdfPreviewActivity's static methods.
     */
    public final PdfPreviewActivity activity;
    
    public PdfOcrCallback(PdfPreviewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(OcrResult ocrResult, String img) {
        // Advancing and rerunning even without a result keeps the remaining pages from being
        // skipped.
        if (ocrResult == null) {
            PdfPreviewActivity.getOcrResults(activity).add("    ");
            PdfPreviewActivity.setOcrIndex(activity, PdfPreviewActivity.getOcrIndex(activity) + 1);
            PdfPreviewActivity.runOcr(activity);
            return;
        }
        
        List<OcrRegion> regions = ocrResult.getRegions();
        String strResponse = new Gson().toJson(regions);
        Log.i("you_dao_ocr", strResponse);
        
        // Gson has already logged a null list as the text null before this branch returns.
        if (regions == null) {
            PdfPreviewActivity.getOcrResults(activity).add("    ");
            PdfPreviewActivity.setOcrIndex(activity, PdfPreviewActivity.getOcrIndex(activity) + 1);
            PdfPreviewActivity.runOcr(activity);
            return;
        }
        
        // Regions [[P,Q],[R]] yield "P\nQ\nR\n", lines in region order with a newline after each.
        // An empty region list yields an empty entry rather than the placeholder.
        StringBuilder textBuilder = new StringBuilder();
        for (OcrRegion region : regions) {
            List<OcrLine> lines = region.getLines();
            for (OcrLine line : lines) {
                textBuilder.append(line.getText()).append("\n");
            }
        }
        
        PdfPreviewActivity.getOcrResults(activity).add(textBuilder.toString());
        PdfPreviewActivity.setOcrIndex(activity, PdfPreviewActivity.getOcrIndex(activity) + 1);
        PdfPreviewActivity.runOcr(activity);
    }
    
    @Override
    public void onError(OcrErrorCode errorCode) {
        // The failure only adds a blank entry, so the pages after it are still processed.
        Log.i("you_dao_ocr", "errorCode: " + errorCode.getErrorCode());
        PdfPreviewActivity.getOcrResults(activity).add("    ");
        PdfPreviewActivity.setOcrIndex(activity, PdfPreviewActivity.getOcrIndex(activity) + 1);
        PdfPreviewActivity.runOcr(activity);
    }
}
