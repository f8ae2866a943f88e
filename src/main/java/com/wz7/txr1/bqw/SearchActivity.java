/*
 * Searches the ScannerDoc records stored in Realm as the user types, and shows past search words
 * as tappable tags. setupViews opens the Realm instance and creates the results list shared with
 * SearchAdapter. It also builds the search-type popup and loads the history, all before the text
 * watcher can call search. Each text change calls search, which queries by the current searchType
 * and copies the matches into that shared list. Tapping a result saves the current word to
 * SearchHistory and then opens a detail screen. onDestroy closes the Realm instance.
 */
package com.wz7.txr1.bqw;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.flexbox.FlexboxLayout;
import com.wz7.txr1.bqw.adapter.SearchAdapter;
import com.wz7.txr1.bqw.adapter.SearchTypeAdapter;
import com.wz7.txr1.bqw.bean.ScannerDoc;
import com.wz7.txr1.bqw.bean.SearchHistory;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import app.scan.core.search.type.SearchType;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchAdapter.OnDocClickListener {
    @BindView(R.id.ivSearch)
    public ImageView ivSearch;

    @BindView(R.id.ivDeleteWord)
    public ImageView ivDeleteWord;

    @BindView(R.id.tvSearchType)
    public TextView tvSearchType;

    @BindView(R.id.tvCancel)
    public TextView tvCancel;

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    @BindView(R.id.fblTags)
    public FlexboxLayout fblTags;

    @BindView(R.id.clSearchHistory)
    public ConstraintLayout clSearchHistory;

    @BindView(R.id.clEmpty)
    public ConstraintLayout clEmpty;

    @BindView(R.id.etSearch)
    public EditText etSearch;

    @BindView(R.id.viewDiv2)
    public View viewDiv2;

    @BindView(R.id.viewMask)
    public View viewMask;

    @BindView(R.id.tvHint)
    public TextView tvHint;

    /**
     * initTypePopup maps positions 0 to 3 to ALL, TITLE, TAG and CONTENT, so the array's item
     * order must follow that mapping.
     */
    @BindArray(R.array.search_type)
    public String[] search_type;

    public ListPopupWindow typePopup;

    public SearchType searchType = SearchType.ALL;

    public SearchAdapter adapter;

    /**
     * Live query results sorted by createTime, newest first, and null until showHistory runs.
     * onTextChange and the delete-history click read it.
     */
    public RealmResults<SearchHistory> historyResults;

    /**
     * This is the same list object handed to SearchAdapter. search clears and refills it in place,
     * so assigning a new list would leave the adapter showing the old one.
     */
    public List<ScannerDoc> results;

    public final void initTypePopup() {
        typePopup = new ListPopupWindow(this);
        // Non-modal, so touches outside the popup still reach the screen. viewMask shows while the
        // popup is open.
        typePopup.setModal(false);
        typePopup.setContentWidth(com.blankj.utilcode.util.ScreenUtils.getScreenWidth());
        typePopup.setAnchorView(viewDiv2);
        SearchTypeAdapter typeAdapter = new SearchTypeAdapter(search_type);
        typePopup.setAdapter(typeAdapter);
        // Hides the mask that onClick showed together with the popup.
        typePopup.setOnDismissListener(() -> viewMask.setVisibility(View.GONE));
        typePopup.setOnItemClickListener((parent, view, position, id) -> {
            tvSearchType.setText(search_type[position]);
            // A position outside 0 to 3 keeps the previous searchType but still updates the label
            // text.
            switch (position) {
                case 0:
                    searchType = SearchType.ALL;
                    break;
                case 1:
                    searchType = SearchType.TITLE;
                    break;
                case 2:
                    searchType = SearchType.TAG;
                    break;
                case 3:
                    searchType = SearchType.CONTENT;
                    break;
            }
            typeAdapter.setSearchType(searchType);
            typePopup.dismiss();
            // Reruns the current trimmed word so the results follow the new type at once. An empty
            // field is skipped so the empty state stays.
            if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                search(etSearch.getText().toString().trim());
            }
        });
    }

    /**
     * Called through the binding's TextWatcher after every change, including setText from the
     * clear button and from history tags.
     */
    @OnTextChanged(R.id.etSearch)
    public void onTextChange(Editable s) {
        // The icon and hint use the untrimmed length. Two spaces therefore show the clear icon,
        // while search gets an empty word.
        if (s.toString().length() > 0) {
            ivDeleteWord.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.GONE);
        } else {
            ivDeleteWord.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
        }
        search(s.toString().trim());

        // search("") leaves results unchanged, so here it still holds the last matches. History
        // comes back only if words are saved and that last search found nothing.
        if (s.toString().length() == 0) {
            if (!historyResults.isEmpty() && results.size() == 0) {
                clSearchHistory.setVisibility(View.VISIBLE);
                clEmpty.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes duplicate words by content. A word already saved only gets a new createTime, which
     * moves it to the front of the newest-first list. A new word gets a new record.
     */
    public final void saveHistory() {
        RealmQuery<SearchHistory> query = realm.where(SearchHistory.class);
        query.equalTo("content", etSearch.getText().toString().trim());
        SearchHistory result = query.findFirst();
        if (result != null) {
            realm.executeTransaction(realm -> {
                result.realmSet$createTime(System.currentTimeMillis());
            });
        } else {
            // The new record's setters run between realm.beginTransaction() and realm.commitTransaction().
            realm.beginTransaction();
            SearchHistory searchHistory = realm.createObject(SearchHistory.class);
            searchHistory.realmSet$content(etSearch.getText().toString().trim());
            searchHistory.realmSet$createTime(System.currentTimeMillis());
            realm.commitTransaction();
        }
    }

    /**
     * An empty word shows clEmpty and hides the list, but leaves results and the adapter
     * unchanged.
     */
    public final void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            clEmpty.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.GONE);
        } else {
            clEmpty.setVisibility(View.GONE);
            clSearchHistory.setVisibility(View.GONE);
            RealmResults<ScannerDoc> resultList;
            // Each branch passes updateTime with Sort.DESCENDING. TITLE uses fileName, CONTENT uses
            // the three content fields, TAG uses tags, and ALL uses all five.
            switch (searchType) {
                case TITLE:
                    RealmQuery<ScannerDoc> titleQuery = realm.where(ScannerDoc.class);
                    titleQuery.sort("updateTime", Sort.DESCENDING);
                    titleQuery.contains("fileName", keyword);
                    resultList = titleQuery.findAll();
                    break;
                case CONTENT:
                    RealmQuery<ScannerDoc> contentQuery = realm.where(ScannerDoc.class);
                    contentQuery.sort("updateTime", Sort.DESCENDING);
                    contentQuery.contains("fileContent", keyword);
                    // or() joins the condition before it with the one after it, so a record
                    // matches if any listed field contains the word. Realm's contains is
                    // case-sensitive by default, so "inv" does not match "Invoice".
                    contentQuery.or();
                    contentQuery.contains("previousContent", keyword);
                    contentQuery.or();
                    contentQuery.contains("lastContent", keyword);
                    resultList = contentQuery.findAll();
                    break;
                case TAG:
                    RealmQuery<ScannerDoc> tagQuery = realm.where(ScannerDoc.class);
                    tagQuery.sort("updateTime", Sort.DESCENDING);
                    tagQuery.contains("tags", keyword);
                    resultList = tagQuery.findAll();
                    break;
                default:
                    RealmQuery<ScannerDoc> query = realm.where(ScannerDoc.class);
                    query.sort("updateTime", Sort.DESCENDING);
                    query.contains("fileName", keyword);
                    query.or();
                    query.contains("fileContent", keyword);
                    query.or();
                    query.contains("tags", keyword);
                    query.or();
                    query.contains("previousContent", keyword);
                    query.or();
                    query.contains("lastContent", keyword);
                    resultList = query.findAll();
                    break;
            }
            // The adapter gets the type and word before notifyDataSetChanged, so the rows it
            // rebuilds use the new values.
            adapter.setSearchType(searchType);
            adapter.setKeyword(keyword);
            // addAll copies references into a plain ArrayList, so later Realm changes don't appear
            // until the next search.
            results.clear();
            results.addAll(resultList);
            adapter.notifyDataSetChanged();

            if (results.size() == 0) {
                clEmpty.setVisibility(View.VISIBLE);
                rvContent.setVisibility(View.GONE);
            } else {
                clEmpty.setVisibility(View.GONE);
                rvContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opened in setupViews and closed in onDestroy. Every query in this class runs through it.
     */
    public Realm realm;

    public final void showHistory() {
        RealmQuery<SearchHistory> query = realm.where(SearchHistory.class);
        query.sort("createTime", Sort.DESCENDING);
        // historyResults is assigned before the empty check, so onTextChange and the delete button
        // get a non-null object even when no history exists.
        historyResults = query.findAll();

        if (historyResults.isEmpty()) return;

        clSearchHistory.setVisibility(View.VISIBLE);
        // Clears old tags so a repeated call doesn't add them twice.
        fblTags.removeAllViews();
        for (SearchHistory history : historyResults) {
            View child = LayoutInflater.from(this).inflate(R.layout.item_search_history, fblTags, false);
            TextView tvTagName = child.findViewById(R.id.tvTagName);
            FrameLayout flRootView = child.findViewById(R.id.flRootView);
            tvTagName.setText(history.realmGet$content());
            fblTags.addView(child);
            // setText starts onTextChange, which runs search. The cursor then moves to the end of
            // the inserted word.
            flRootView.setOnClickListener(view -> {
                etSearch.setText(history.realmGet$content());
                etSearch.setSelection(history.realmGet$content().length());
            });
        }

    }


    @OnClick({R.id.ivDeleteWord, R.id.tvSearchType, R.id.tvCancel, R.id.ivDeleteHistory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDeleteHistory:
                KeyboardUtils.hideSoftInput(this);
                // historyResults is live, so after this delete it is empty and onTextChange no
                // longer brings the history panel back.
                realm.executeTransaction(realm -> {
                    historyResults.deleteAllFromRealm();
                    clEmpty.setVisibility(View.VISIBLE);
                    clSearchHistory.setVisibility(View.GONE);
                });
                break;
            case R.id.ivDeleteWord:
                etSearch.setText("");
                break;
            case R.id.tvSearchType:
                KeyboardUtils.hideSoftInput(this);
                // Shows the popup only if it exists and isn't already open. The mask is shown
                // along with it, and the dismiss listener hides it again.
                if (typePopup != null && !typePopup.isShowing()) {
                    typePopup.show();
                    viewMask.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvCancel:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
        }
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState) {
        realm = Realm.getDefaultInstance();
        results = new ArrayList<>();
        adapter = new SearchAdapter(this, results, this);
        // Starts with an empty keyword until the first search sets a real one.
        adapter.setKeyword("");
        rvContent.setAdapter(adapter);
        initTypePopup();
        showHistory();
        // Focus and showSoftInput are deferred by 300 ms rather than run during setup.
        etSearch.postDelayed(() -> {
            etSearch.setFocusable(true);
            etSearch.requestFocus();
            KeyboardUtils.showSoftInput(SearchActivity.this);
        }, 300);
        tvHint.setSelected(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen stops, not only on Cancel.
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the instance opened in setupViews.
        realm.close();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_search;
    }

    /**
     * saveHistory runs first, so the word is saved even when a guard below returns without opening
     * anything. "PDF" opens PdfDetailActivity. "WORD" and every other type open DocDetailActivity.
     * Each branch skips the start when its target is already the top activity.
     */
    @Override
    public void onDocClick(ScannerDoc doc) {
        saveHistory();
        Intent intent = new Intent();
        if (doc.realmGet$fileType().equals("PDF")) {
            if (ActivityUtils.getTopActivity() instanceof PdfDetailActivity) return;
            intent.setClass(this, PdfDetailActivity.class);
        } else if (doc.realmGet$fileType().equals("WORD")) {
            if (ActivityUtils.getTopActivity() instanceof DocDetailActivity) return;
            intent.setClass(this, DocDetailActivity.class);
        } else {
            if (ActivityUtils.getTopActivity() instanceof DocDetailActivity) return;
            intent.setClass(this, DocDetailActivity.class);
        }
        intent.putExtra("scannerDoc", doc);
        startActivity(intent);
    }
}
