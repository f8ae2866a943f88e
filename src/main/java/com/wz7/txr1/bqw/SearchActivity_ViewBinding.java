/*
 * Butter Knife wiring for SearchActivity. The constructor fills twelve view fields and the
 * search_type array, and gives four views debouncing click listeners that call target.onClick. It
 * also attaches a TextWatcher to etSearch that passes each change to target.onTextChange. unbind
 * nulls the fields, removes each listener and the watcher, and throws if it is called twice.
 */
package com.wz7.txr1.bqw;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class SearchActivity_ViewBinding implements Unbinder {

    /**
     * Non-null until unbind, which then treats null as already cleared.
     */
    public SearchActivity target;

    public View viewDeleteWord;

    public View viewSearchType;

    public View viewCancel;

    /**
     * The input view and its watcher are both kept because removeTextChangedListener needs the
     * same watcher instance that was added.
     */
    public View viewSearchInput;

    public TextWatcher searchTextWatcher;

    public View viewDeleteHistory;

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
        // When a view is both a field and a click source, it is looked up once and then cast for
        // the field. The description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.ivDeleteWord, "field 'ivDeleteWord' and method 'onClick'");
        target.ivDeleteWord = Utils.castView(view, R.id.ivDeleteWord, "field 'ivDeleteWord'", ImageView.class);
        viewDeleteWord = view;
        // Further clicks are dropped until a re-enable posted to the main thread runs, so a double
        // tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearchType, "field 'tvSearchType' and method 'onClick'");
        target.tvSearchType = Utils.castView(view, R.id.tvSearchType, "field 'tvSearchType'", TextView.class);
        viewSearchType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that are only fields use findRequiredViewAsType, which throws when the id is
        // missing or has another type.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
        target.fblTags = Utils.findRequiredViewAsType(source, R.id.fblTags, "field 'fblTags'", FlexboxLayout.class);
        target.clSearchHistory = Utils.findRequiredViewAsType(source, R.id.clSearchHistory, "field 'clSearchHistory'", ConstraintLayout.class);
        target.clEmpty = Utils.findRequiredViewAsType(source, R.id.clEmpty, "field 'clEmpty'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch' and method 'onTextChange'");
        target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", EditText.class);
        viewSearchInput = view;
        // Only onTextChanged forwards anything, so onTextChange, and with it a full Realm search,
        // runs on every edit.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p0) {

            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                // castParam turns the CharSequence into Editable, which works for EditText text,
                // and throws with the named method and parameter if the cast fails.
                target.onTextChange(Utils.castParam(p0, "onTextChanged", 0, "onTextChange", 0, Editable.class));
            }
        };
        ((TextView) view).addTextChangedListener(searchTextWatcher);
        target.viewDiv2 = Utils.findRequiredView(source, R.id.viewDiv2, "field 'viewDiv2'");
        target.viewMask = Utils.findRequiredView(source, R.id.viewMask, "field 'viewMask'");
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
        // ivDeleteHistory has no field on the activity, so only its listener is stored.
        view = Utils.findRequiredView(source, R.id.ivDeleteHistory, "method 'onClick'");
        viewDeleteHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Loads the same string array that SearchActivity marks with @BindArray.
        Context context = source.getContext();
        target.search_type = context.getResources().getStringArray(R.array.search_type);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second call throws rather than running on an already cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every injected view field so the activity keeps no views after unbinding.
        target.ivSearch = null;
        target.ivDeleteWord = null;
        target.tvSearchType = null;
        target.tvCancel = null;
        target.rvContent = null;
        target.fblTags = null;
        target.clSearchHistory = null;
        target.clEmpty = null;
        target.etSearch = null;
        target.viewDiv2 = null;
        target.viewMask = null;
        target.tvHint = null;

        viewDeleteWord.setOnClickListener(null);
        viewDeleteWord = null;
        viewSearchType.setOnClickListener(null);
        viewSearchType = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        ((TextView) viewSearchInput).removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        viewSearchInput = null;
        viewDeleteHistory.setOnClickListener(null);
        viewDeleteHistory = null;
    }
}
