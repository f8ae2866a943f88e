/*
 * Receives each page's OCR outcome for CameraActivity and keeps a page-by-page loop going. Every
 * outcome appends exactly one string to the activity's result list, raises its page index by one
 * and calls triggerRecognition for the next page. A null result, null regions or an error each
 * append a four-space placeholder, so entry n of the list still lines up with page n. Recognised
 * text is joined line by line across regions, and the region list is logged as JSON before it is
 * checked.
 */
package app.scan;

import android.util.Log;

import com.google.gson.Gson;
import com.wz7.txr1.bqw.CameraActivity;

import app.translate.OcrErrorCode;
import app.translate.OcrListener;
import app.translate.OcrLine;
import app.translate.OcrRegion;
import app.translate.OcrResult;

import java.util.List;

// OCR listener implementation
public class CameraOcrCallback implements OcrListener {
    /**
     * Activity whose result list, page index and recognition trigger are all reached through
     * static accessors on CameraActivity.
     */
    public final CameraActivity activity;
    
    public CameraOcrCallback(CameraActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(OcrResult ocrResult, String img) {
        // A null result still advances the index and triggers recognition; returning early here
        // without that would stall the loop on this page.
        if (ocrResult == null) {
            CameraActivity.getOcrResults(activity).add("    ");
            CameraActivity.setPageIndex(activity, CameraActivity.getPageIndex(activity) + 1);
            CameraActivity.triggerRecognition(activity);
        } else {
            List<OcrRegion> regions = ocrResult.getRegions();
            String strResponse = new Gson().toJson(regions);
            Log.i("you_dao_ocr", strResponse);
            // Checked after logging; Gson serializes a null list as the text null, so the log line
            // is written either way.
            if (regions == null) {
                CameraActivity.getOcrResults(activity).add("    ");
                CameraActivity.setPageIndex(activity, CameraActivity.getPageIndex(activity) + 1);
                CameraActivity.triggerRecognition(activity);
                return;
            }
            
            // Lines are appended region by region in list order, each followed by a newline:
            // regions [[A,B],[C]] give "A\nB\nC\n". An empty region list yields an empty string,
            // not the placeholder.
            StringBuilder result = new StringBuilder();
            for (OcrRegion region : regions) {
                List<OcrLine> lines = region.getLines();
                for (OcrLine line: lines) {
                    result.append(line.getText()).append("\n");
                }
            }
            CameraActivity.getOcrResults(activity).add(result.toString());
            CameraActivity.setPageIndex(activity, CameraActivity.getPageIndex(activity) + 1);
            CameraActivity.triggerRecognition(activity);
        }
    }
    
    @Override
    public void onError(OcrErrorCode errorCode) {
        // An error is logged with its code and then handled like an empty page, so the remaining
        // pages are still recognised.
        Log.i("you_dao_ocr", "errorCode: " + errorCode.getErrorCode());
        CameraActivity.getOcrResults(activity).add("    ");
        CameraActivity.setPageIndex(activity, CameraActivity.getPageIndex(activity) + 1);
        CameraActivity.triggerRecognition(activity);
    }
}
