/*
 * Turns a single OCR response into a new PDF document for GalleryActivity, using the recognised
 * text to pick a file name. Every path builds a CustomDoc through buildCustomDoc and hands it to
 * generatePdfFor, so a document is produced whether recognition succeeds or not. An error, a null
 * parse, a zero word count or a missing word list fall back to the new_create_file string with the
 * flag false. A usable response names the file after the first recognised entry, with the flag
 * true.
 */
package app.scan;

import android.util.Log;

import com.google.gson.Gson;
import com.wz7.txr1.bqw.GalleryActivity;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.BaiDuOcrResult;
import com.wz7.txr1.bqw.bean.CustomDoc;

import app.scan.ocr.BaiduOcrHelper;

import java.util.List;

/**
 * OCR callback for photo processing
 */
public class GalleryPhotoOcrCallback implements BaiduOcrHelper.OcrResultCallback {
    public final GalleryActivity activity;
    /**
     * Text passed unchanged to buildCustomDoc on every path; this callback does not read it
     * itself.
     */
    public final String text;
    
    public GalleryPhotoOcrCallback(GalleryActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    
    @Override
    public void onError(int errorCode, String errorMsg) {
        Log.i("baidu_ocr", "errorCode: " + errorCode + "    errorMessage: " + errorMsg);
        // The document is still built and generated, so a failed recognition only loses the
        // derived file name.
        CustomDoc customDoc = GalleryActivity.buildCustomDoc(activity, 
                activity.getString(R.string.new_create_file), text, false);
        GalleryActivity.generatePdfFor(activity, customDoc.fileName, customDoc);
    }
    
    @Override
    public void onResult(String result) {
        Log.i("baidu_ocr", "onResult: " + result);
        // Gson returns null for an empty response string, and the next check routes that to the
        // fallback name.
        BaiDuOcrResult baiDuOcrResult = new Gson().fromJson(result, BaiDuOcrResult.class);
        
        if (baiDuOcrResult == null) {
            CustomDoc customDoc = GalleryActivity.buildCustomDoc(activity,
                    activity.getString(R.string.new_create_file), text, false);
            GalleryActivity.generatePdfFor(activity, customDoc.fileName, customDoc);
            return;
        }
        
        // A count of 0 takes the fallback even if a word list is present.
        if (baiDuOcrResult.words_result_num == 0) {
            CustomDoc customDoc = GalleryActivity.buildCustomDoc(activity,
                    activity.getString(R.string.new_create_file), text, false);
            GalleryActivity.generatePdfFor(activity, customDoc.fileName, customDoc);
            return;
        }
        
        List<BaiDuOcrResult.WordsResultBean> wordsResult = baiDuOcrResult.words_result;
        if (wordsResult == null) {
            CustomDoc customDoc = GalleryActivity.buildCustomDoc(activity,
                    activity.getString(R.string.new_create_file), text, false);
            GalleryActivity.generatePdfFor(activity, customDoc.fileName, customDoc);
            return;
        }
        
        // Only the first entry is used. Names longer than six chars are cut: "Invoice 2" becomes
        // "Invoic", while "Memo" is kept whole.
        String ocrText = wordsResult.get(0).words;
        String fileName = ocrText;
        if (ocrText.length() > 6) {
            fileName = ocrText.substring(0, 6);
        }
        
        CustomDoc customDoc = GalleryActivity.buildCustomDoc(activity, fileName, text, true);
        // The built doc's fileName is passed rather than the local name, so PDF generation
        // receives whatever buildCustomDoc stored.
        GalleryActivity.generatePdfFor(activity, customDoc.fileName, customDoc);
    }
}
