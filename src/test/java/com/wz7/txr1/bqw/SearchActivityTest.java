package com.wz7.txr1.bqw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import g.b.p;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static void store(int id, String type, String name, String tags, String content, long time) {
        p.i0().f0(r -> {
            ScannerDoc d = r.c0(ScannerDoc.class, id);
            d.realmSet$fileType(type);
            d.realmSet$fileName(name);
            d.realmSet$tags(tags);
            d.realmSet$fileContent(content);
            d.realmSet$photoPath(type.equals("PDF") ? "[\"/sdcard/p.png\"]" : "[]");
            d.realmSet$updateTime(time);
            d.realmSet$createTime(time);
        });
    }

    @Test
    public void explore() throws Exception {
        store(1, "PDF", "invoice one", "[\"bill\"]", "alpha", 1000);
        store(2, "WORD", "invoice two", "[]", "beta", 2000);
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        main.findViewById(R.id.ivSearch).performClick();
        SearchActivity search = (SearchActivity) AppTestSupport.follow(main);
        search.etSearch.setText("invoice");
        AppTestSupport.idle(500);
        RecyclerView rv = search.rvContent;
        System.out.println("count " + rv.getAdapter().getItemCount() + " vis " + rv.getVisibility() + " children " + rv.getChildCount());
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        System.out.println("children " + rv.getChildCount());
        TextView name = rv.getChildAt(0).findViewById(R.id.tvFileName);
        System.out.println("first " + name.getText());
        rv.getChildAt(1).performClick();
        rv.getChildAt(1).findViewById(R.id.clRootView).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        System.out.println("next " + next);
        System.out.println("hist " + p.i0().p0(SearchHistory.class).k().size());
        search.tvSearchType.performClick();
        System.out.println("popup " + search.typePopup.isShowing());
        search.typePopup.performItemClick(1);
        System.out.println("type " + search.searchType + " " + search.tvSearchType.getText());
        Activity detail = AppTestSupport.follow(search);
        System.out.println("detail " + detail);
    }
}
