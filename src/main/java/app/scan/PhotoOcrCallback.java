/*
 * Turns a single OCR response into a new PDF for PhotoEditorActivity, naming the file from the
 * recognised text when it can. Each path builds a CustomDoc with callBuildCustomDoc and passes it
 * to callCreatePdf, so the PDF is created on success and on every failure. An error, a null parse,
 * a word count of 0 or a null word list use the new_create_file string with the flag false. A
 * usable response uses the first recognised entry as the name, with the flag true.
 */
package app.scan;

import android.util.Log;

import com.google.gson.Gson;
import com.wz7.txr1.bqw.PhotoEditorActivity;
import com.wz7.txr1.bqw.R;
import com.wz7.txr1.bqw.bean.BaiDuOcrResult;
import com.wz7.txr1.bqw.bean.CustomDoc;

import app.scan.ocr.BaiduOcrHelper;

import java.util.List;

/**
 * OCR callback for photo editor processing
 */
public class PhotoOcrCallback implements BaiduOcrHelper.OcrResultCallback {
    public final PhotoEditorActivity activity;
    /**
     * Text forwarded as is to callBuildCustomDoc on every path; the callback never inspects it.
     */
    public final String text;
    
    public PhotoOcrCallback(PhotoEditorActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    
    @Override
    public void onError(int errorCode, String errorMsg) {
        Log.i("baidu_ocr", "errorCode: " + errorCode + "    errorMessage: " + errorMsg);
        // The PDF is still created here, so only the derived name is lost when recognition fails.
        CustomDoc customDoc = PhotoEditorActivity.callBuildCustomDoc(activity, 
                activity.getString(R.string.new_create_file), text, false);
        PhotoEditorActivity.callCreatePdf(activity, customDoc.fileName, customDoc);
    }
    
    @Override
    public void onResult(String result) {
        Log.i("baidu_ocr", "onResult: " + result);
        // An empty response string makes Gson return null, which the next branch handles with the
        // fallback name.
        BaiDuOcrResult baiDuOcrResult = new Gson().fromJson(result, BaiDuOcrResult.class);
        
        if (baiDuOcrResult == null) {
            CustomDoc customDoc = PhotoEditorActivity.callBuildCustomDoc(activity, 
                    activity.getString(R.string.new_create_file), text, false);
            PhotoEditorActivity.callCreatePdf(activity, customDoc.fileName, customDoc);
            return;
        }
        
        // A reported count of 0 wins over any list content and selects the fallback.
        if (baiDuOcrResult.words_result_num == 0) {
            CustomDoc customDoc = PhotoEditorActivity.callBuildCustomDoc(activity, 
                    activity.getString(R.string.new_create_file), text, false);
            PhotoEditorActivity.callCreatePdf(activity, customDoc.fileName, customDoc);
            return;
        }
        
        List<BaiDuOcrResult.WordsResultBean> wordsResult = baiDuOcrResult.words_result;
        if (wordsResult == null) {
            CustomDoc customDoc = PhotoEditorActivity.callBuildCustomDoc(activity, 
                    activity.getString(R.string.new_create_file), text, false);
            PhotoEditorActivity.callCreatePdf(activity, customDoc.fileName, customDoc);
            return;
        }
        
        // Only the first entry counts. Text over six chars is truncated: "Receipt May" becomes
        // "Receip", and "Note" stays "Note".
        String ocrText = wordsResult.get(0).words;
        String fileName = ocrText;
        if (ocrText.length() > 6) {
            fileName = ocrText.substring(0, 6);
        }
        
        CustomDoc customDoc = PhotoEditorActivity.callBuildCustomDoc(activity, fileName, text, true);
        // customDoc.fileName is used rather than the local name, so PDF creation gets exactly the
        // name stored by callBuildCustomDoc.
        PhotoEditorActivity.callCreatePdf(activity, customDoc.fileName, customDoc);
    }
}
