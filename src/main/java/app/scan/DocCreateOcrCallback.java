/*
 * Receives each page's OCR outcome for DocCreateActivity and drives recognition one page at a
 * time. Every outcome adds exactly one entry to the activity's result list, raises its page index
 * by one and calls startRecognition again. A null result, null regions or an error add a
 * four-space placeholder instead of text, keeping list entry n aligned with page n. Found text is
 * logged as JSON, then joined line by line across regions.
 */
package app.scan;

import android.util.Log;

import com.google.gson.Gson;
import com.wz7.txr1.bqw.DocCreateActivity;

import app.translate.OcrErrorCode;
import app.translate.OcrListener;
import app.translate.OcrLine;
import app.translate.OcrRegion;
import app.translate.OcrResult;

import java.util.List;

public class DocCreateOcrCallback implements OcrListener {
    public final DocCreateActivity activity;
    
    public DocCreateOcrCallback(DocCreateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(OcrResult result, String img) {
        // Skipping the increment and restart here would leave the sequence stuck on the current
        // page.
        if (result == null) {
            DocCreateActivity.getOcrResults(activity).add("    ");
            DocCreateActivity.setPageIndex(activity, DocCreateActivity.getPageIndex(activity) + 1);
            DocCreateActivity.startRecognition(activity);
            return;
        }
        
        List<OcrRegion> regions = result.getRegions();
        String strResponse = new Gson().toJson(regions);
        Log.i("you_dao_ocr", strResponse);
        
        // Logging happens first; Gson writes a null list as the text null.
        if (regions == null) {
            DocCreateActivity.getOcrResults(activity).add("    ");
            DocCreateActivity.setPageIndex(activity, DocCreateActivity.getPageIndex(activity) + 1);
            DocCreateActivity.startRecognition(activity);
            return;
        }
        
        // Regions [[A],[B,C]] produce "A\nB\nC\n": each line's text plus a newline, region order
        // first. An empty region list produces an empty entry rather than the placeholder.
        StringBuilder textBuilder = new StringBuilder();
        for (OcrRegion region : regions) {
            List<OcrLine> lines = region.getLines();
            for (OcrLine line : lines) {
                textBuilder.append(line.getText()).append("\n");
            }
        }
        DocCreateActivity.getOcrResults(activity).add(textBuilder.toString());
        DocCreateActivity.setPageIndex(activity, DocCreateActivity.getPageIndex(activity) + 1);
        DocCreateActivity.startRecognition(activity);
    }
    
    @Override
    public void onError(OcrErrorCode errorCode) {
        // The error code is only logged; the page then counts as blank so later pages still run.
        Log.i("you_dao_ocr", "errorCode: " + errorCode.getErrorCode());
        DocCreateActivity.getOcrResults(activity).add("    ");
        DocCreateActivity.setPageIndex(activity, DocCreateActivity.getPageIndex(activity) + 1);
        DocCreateActivity.startRecognition(activity);
    }
}
