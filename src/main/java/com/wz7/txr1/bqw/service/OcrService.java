/*
 * Runs text recognition over a scanned document's pages in the background and stores the text on
 * that document. onStartCommand reads the page list and the document id from preferences and
 * starts at page 0. Each page's callback starts the next page, on success or error, so only one
 * request is out at a time and the text keeps page order. Once the index passes the end, saving is
 * posted to the main looper, which writes the text, sets the done flag and stops the service.
 */
package com.wz7.txr1.bqw.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wz7.txr1.bqw.bean.BaiDuOcrResult;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.UpdateDocEvent;

import org.greenrobot.eventbus.EventBus;

import app.scan.ocr.BaiduOcrHelper;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

/**
 * Background text extraction after a PDF is made. The starter stores the page pictures (SP
 * "photo_path", a JSON list) and the document id ("scanner_fileId"); the pages are recognised one
 * after the other through BaiduOcrHelper, their lines go into that ScannerDoc's fileContent (which
 * the content search reads), then "scanner_done" is set, UpdateDocEvent posted and the service
 * stops.
 */
public class OcrService extends Service {
    /**
     * Parsed anew on each start; null when nothing is stored under "photo_path", which sends
     * recognizePage straight to saving empty text.
     */
    public List<String> pagePaths;
    public int fileId;
    public final StringBuilder content = new StringBuilder();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SPUtils prefs = SPUtils.getInstance();
        pagePaths = new Gson().fromJson(prefs.getString("photo_path"), new TypeToken<List<String>>() {
        }.getType());
        // 0 when no id was stored.
        fileId = prefs.getInt("scanner_fileId", 0);
        // A later start on the same running instance would otherwise append to the earlier text.
        content.setLength(0);
        recognizePage(0);
        // The system does not restart the service if it is killed, and the progress exists only in
        // memory.
        return START_NOT_STICKY;
    }

    /** A page that fails is skipped; the next one is asked for from the callback. */
    public void recognizePage(int index) {
        if (pagePaths == null || index >= pagePaths.size()) {
            // Posted to the main looper whichever thread the last callback ran on.
            new Handler(Looper.getMainLooper()).post(this::saveContent);
            return;
        }
        BaiduOcrHelper.recognize(this, pagePaths.get(index), new BaiduOcrHelper.OcrResultCallback() {
            @Override
            public void onResult(String json) {
                BaiDuOcrResult result = new Gson().fromJson(json, BaiDuOcrResult.class);
                if (result != null && result.words_result != null) {
                    for (BaiDuOcrResult.WordsResultBean line : result.words_result) {
                        // Every recognised line ends with a newline, so two pages of three lines
                        // each give six lines of text.
                        content.append(line.words).append("\n");
                    }
                }
                recognizePage(index + 1);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Log.i("baidu_ocr", "errorCode: " + errorCode + "    errorMessage: " + errorMsg);
                // A failed page adds nothing and does not end the run.
                recognizePage(index + 1);
            }
        });
    }

    /** Runs on the main thread, where the documents are stored and the list listens. */
    public void saveContent() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<ScannerDoc> query = realm.where(ScannerDoc.class);
        query.equalTo("fileId", fileId);
        ScannerDoc doc = query.findFirst();
        // With no matching document the text is dropped, but the done flag and the event still go
        // out.
        if (doc != null) {
            // Realm allows changes to a managed object only inside a write transaction.
            realm.beginTransaction();
            doc.realmSet$fileContent(content.toString());
            realm.commitTransaction();
        }
        SPUtils.getInstance().put("scanner_done", true);
        EventBus.getDefault().post(new UpdateDocEvent(true));
        stopSelf();
    }
}
