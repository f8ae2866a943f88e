/*
 * Checks SearchActivity against documents written straight into the default Realm. Text typed into
 * etSearch produces the result list, which the tests read both from the screen's results field and
 * from rvContent's children. The helpers store a ScannerDoc, type text and give the looper time to
 * run the search, and read the SearchHistory table. The search type is switched through typePopup,
 * and history entries appear as chips in fblTags.
 */
package com.wz7.txr1.bqw;

import static com.wz7.txr1.bqw.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

/** J16: searching the stored documents by title, tag and content, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** ButterKnife's taps wait for a runnable it posts; one left from an earlier test would swallow them. */
    @Before
    public void freshTaps() throws Exception {
        AppTestSupport.fresh();
    }

    /**
     * Creates the document with id as its primary key inside one transaction. Realm throws on a
     * second object with the same id, so each test uses each id once. photoPath is a JSON array
     * that holds one png path for PDFs and is empty for other types.
     */
    private static void store(int id, String type, String name, String tags, String content, long time) {
        Realm.getDefaultInstance().executeTransaction(r -> {
            ScannerDoc d = r.createObject(ScannerDoc.class, id);
            d.realmSet$fileType(type);
            d.realmSet$fileName(name);
            d.realmSet$tags(tags);
            d.realmSet$fileContent(content);
            d.realmSet$photoPath(type.equals("PDF") ? "[\"/sdcard/" + id + ".png\"]" : "[]");
            d.realmSet$updateTime(time);
        });
    }

    private static void type(SearchActivity search, String text) {
        search.etSearch.setText(text);
        // Setting the text only triggers the listener; the 50 ms of looper time lets whatever
        // search it posts run before the results are read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static List<String> names(SearchActivity search) {
        List<String> names = new ArrayList<>();
        for (ScannerDoc doc : search.results) {
            names.add(doc.realmGet$fileName());
        }
        return names;
    }

    private static List<SearchHistory> history() {
        return Realm.getDefaultInstance().where(SearchHistory.class).findAll();
    }

    @Test
    public void searchFromHomeListsMatchesNewestFirstAndOpensTheirDetailKeepingHistory() throws Exception {
        // With updateTime 1000, 2000 and 3000, the two invoice matches come back with 2000 first,
        // so the list is newest first, and memo is left out.
        store(1, "PDF", "invoice old", "[]", "", 1000);
        store(2, "WORD", "invoice new", "[]", "", 2000);
        store(3, "PDF", "memo", "[]", "", 3000);
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        tap(main.ivSearch);
        SearchActivity search = (SearchActivity) AppTestSupport.follow(main);

        type(search, "invoice");
        assertEquals(List.of("invoice new", "invoice old"), names(search));
        assertEquals(View.VISIBLE, search.rvContent.getVisibility());
        assertEquals(2, search.rvContent.getChildCount());

        // Child 1 is invoice old, a PDF, so it opens PdfDetailActivity with the document as the
        // scannerDoc extra. Child 0 is the WORD file and opens DocDetailActivity.
        tap(search.rvContent.getChildAt(1).findViewById(R.id.clRootView));
        Intent pdf = shadowOf(search).getNextStartedActivity();
        assertEquals(PdfDetailActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("invoice old", pdf.<ScannerDoc>getParcelableExtra("scannerDoc").realmGet$fileName());
        tap(search.rvContent.getChildAt(0).findViewById(R.id.clRootView));
        assertEquals(DocDetailActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // the same text searched twice is one history entry
        assertEquals(1, history().size());
        assertEquals("invoice", history().get(0).realmGet$content());
    }

    @Test
    public void historyChipFillsTheBoxAndDeleteClearsTheHistory() {
        store(1, "PDF", "alpha report", "[]", "", 1000);
        // Seeds one history row before the screen starts, so the history block and one chip are
        // shown at creation.
        Realm.getDefaultInstance().executeTransaction(r -> r.createObject(SearchHistory.class).realmSet$content("alpha"));
        SearchActivity search = AppTestSupport.start(SearchActivity.class, null);
        assertEquals(View.VISIBLE, search.clSearchHistory.getVisibility());
        assertEquals(1, search.fblTags.getChildCount());

        tap(search.fblTags.getChildAt(0));
        assertEquals("alpha", search.etSearch.getText().toString());
        assertEquals(List.of("alpha report"), names(search));

        tap(search.findViewById(R.id.ivDeleteHistory));
        assertTrue(history().isEmpty());
        assertEquals(View.GONE, search.clSearchHistory.getVisibility());
    }

    @Test
    public void blankTextShowsTheEmptyState() {
        store(1, "PDF", "alpha report", "[]", "", 1000);
        SearchActivity search = AppTestSupport.start(SearchActivity.class, null);
        type(search, "alpha");
        assertEquals(View.GONE, search.clEmpty.getVisibility());
        // Text made only of spaces counts as blank: the empty state shows and the list hides.
        type(search, "   ");
        assertEquals(View.VISIBLE, search.clEmpty.getVisibility());
        assertEquals(View.GONE, search.rvContent.getVisibility());
    }

    @Test
    public void eachSearchTypeFindsByItsOwnFieldAndNotByTheOthers() {
        // kiwi sits in the name of 1, a tag of 2 and the content of 3, so each single search type
        // should find exactly one of them. Ordered by time, the full list is letter, basket, kiwi.
        store(1, "PDF", "kiwi", "[\"fruit\"]", "apple", 1000);
        store(2, "PDF", "basket", "[\"kiwi\"]", "pear", 2000);
        store(3, "WORD", "letter", "[\"home\"]", "one kiwi a day", 3000);
        SearchActivity search = AppTestSupport.start(SearchActivity.class, null);
        type(search, "kiwi");
        assertEquals(List.of("letter", "basket", "kiwi"), names(search));

        String[] expected = {"[letter, basket, kiwi]", "[kiwi]", "[basket]", "[letter]"};
        // expected is indexed by popup position: 0 is all fields, then name, tag and content. The
        // loop runs position 0 last, so switching back from content must bring all three documents
        // back.
        for (int position : new int[]{1, 2, 3, 0}) {
            tap(search.tvSearchType);
            search.typePopup.performItemClick(position);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            assertEquals(search.search_type[position], search.tvSearchType.getText().toString());
            assertEquals(expected[position], names(search).toString());
            assertEquals(names(search).size(), search.rvContent.getChildCount());
        }
    }

    @Test
    public void tagHoldingAFullWidthCommaIsFoundAndShownCleaned() {
        // The tag holds a full-width comma (U+FF0C). The search finds it as typed, and the list
        // shows the tag with the comma turned into a space.
        store(1, "PDF", "trip", "[\"red\uFF0Cblue\"]", "", 1000);
        SearchActivity search = AppTestSupport.start(SearchActivity.class, null);
        type(search, "red\uFF0Cblue");
        assertEquals(1, search.rvContent.getChildCount());
        assertEquals("red blue", ((TextView) search.rvContent.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
    }
}
