/*
 * Receives each photo's OCR outcome for GalleryActivity and keeps recognition running through the
 * photos in order. Every outcome adds one string to the activity's result list, raises its current
 * index by one and calls runOcrOnPhotosFor for the next photo. A null result, null regions or an
 * error add a four-space placeholder, so entry n of the list still belongs to photo n. Recognised
 * lines are logged as JSON and then concatenated across regions.
 */
package app.scan;

import android.util.Log;

import com.google.gson.Gson;
import com.wz7.txr1.bqw.GalleryActivity;

import app.translate.OcrErrorCode;
import app.translate.OcrListener;
import app.translate.OcrLine;
import app.translate.OcrRegion;
import app.translate.OcrResult;

import java.util.List;

/**
 * OCR callback for gallery OCR processing
 */
public class GalleryOcrCallback implements OcrListener {
    /**
     * All reads and writes of the activity's OCR state go through GalleryActivity's static
     * accessors.
     */
    public final GalleryActivity activity;
    
    public GalleryOcrCallback(GalleryActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(OcrResult ocrResult, String img) {
        // Even with no result the index moves on and the next photo is started, otherwise the
        // remaining photos would never be processed.
        if (ocrResult == null) {
            GalleryActivity.getOcrResults(activity).add("    ");
            GalleryActivity.setCurrentIndex(activity, GalleryActivity.getCurrentIndex(activity) + 1);
            GalleryActivity.runOcrOnPhotosFor(activity);
            return;
        }
        
        List<OcrRegion> regions = ocrResult.getRegions();
        String strResponse = new Gson().toJson(regions);
        Log.i("you_dao_ocr", strResponse);
        
        // Logged before this check; a null list is written by Gson as the text null.
        if (regions == null) {
            GalleryActivity.getOcrResults(activity).add("    ");
            GalleryActivity.setCurrentIndex(activity, GalleryActivity.getCurrentIndex(activity) + 1);
            GalleryActivity.runOcrOnPhotosFor(activity);
            return;
        }
        
        // For regions [[X,Y],[Z]] the entry becomes "X\nY\nZ\n", every line ending in a newline.
        // An empty region list gives an empty entry, not the placeholder.
        StringBuilder textBuilder = new StringBuilder();
        for (OcrRegion region : regions) {
            List<OcrLine> lines = region.getLines();
            for (OcrLine line : lines) {
                textBuilder.append(line.getText()).append("\n");
            }
        }
        
        GalleryActivity.getOcrResults(activity).add(textBuilder.toString());
        GalleryActivity.setCurrentIndex(activity, GalleryActivity.getCurrentIndex(activity) + 1);
        GalleryActivity.runOcrOnPhotosFor(activity);
    }
    
    @Override
    public void onError(OcrErrorCode errorCode) {
        // After logging the code, the photo is treated as blank and recognition continues with the
        // next one.
        Log.i("you_dao_ocr", "errorCode: " + errorCode.getErrorCode());
        GalleryActivity.getOcrResults(activity).add("    ");
        GalleryActivity.setCurrentIndex(activity, GalleryActivity.getCurrentIndex(activity) + 1);
        GalleryActivity.runOcrOnPhotosFor(activity);
    }
}
