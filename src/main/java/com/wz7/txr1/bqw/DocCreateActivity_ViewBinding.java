/*
 * Binds DocCreateActivity's views and click handling to a root view, then releases them. The
 * constructor looks up each required view by id, stores the typed views in the activity's fields,
 * and routes clicks on five views to the activity's single onClick through debounced listeners. It
 * also loads the recommended tag strings. unbind clears the activity's view fields and removes the
 * listeners, and it can succeed only once per binding.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocCreateActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    public DocCreateActivity activity;
    /**
     * The clickable views are kept here because four of them are never stored on the activity, so
     * unbind could not otherwise reach them to remove their listeners.
     */
    public View tvOcrDocWordView;
    public View flShareNowView;
    public View flAddTagView;
    public View ivEditorTitleView;
    public View tvDoneView;

    @UiThread
    public DocCreateActivity_ViewBinding(final DocCreateActivity target,View source){
        this.activity = target;
        // A required lookup fails at bind time if the id is absent from source, and the quoted
        // text names the missing binding in the error.
        target.tvDocTitle = Utils.findRequiredViewAsType(source,R.id.tvDocTitle,"field 'tvDocTitle'",TextView.class);
        target.ivAlbum = Utils.findRequiredViewAsType(source,R.id.ivAlbum,"field 'ivAlbum'",ImageView.class);
        target.ivFileType = Utils.findRequiredViewAsType(source,R.id.ivFileType,"field 'ivFileType'",ImageView.class);
        target.rvTagContent = Utils.findRequiredViewAsType(source,R.id.rvTagContent,"field 'rvTagContent'",RecyclerView.class);
        // This view is both a field and a click target, so it is fetched once and then cast to
        // TextView rather than looked up twice.
        View ocrDocWord = Utils.findRequiredView(source,R.id.tvOcrDocWord,"field 'tvOcrDocWord' and method 'onClick'");
        target.tvOcrDocWord = Utils.castView(ocrDocWord,R.id.tvOcrDocWord,"field 'tvOcrDocWord'",TextView.class);
        this.tvOcrDocWordView = ocrDocWord;
        // The debouncing listener drops clicks that arrive before the previous click has been
        // re-enabled, so a rapid double tap reaches onClick once.
        ocrDocWord.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                // All five listeners call the same onClick, so the activity must tell them apart
                // by the view's id.
                target.onClick(view);
            }
        });
        target.tvPageCount = Utils.findRequiredViewAsType(source,R.id.tvPageCount,"field 'tvPageCount'",TextView.class);
        View shareNow = Utils.findRequiredView(source,R.id.flShareNow,"method 'onClick'");
        this.flShareNowView = shareNow;
        shareNow.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View addTag = Utils.findRequiredView(source,R.id.flAddTag,"method 'onClick'");
        this.flAddTagView = addTag;
        addTag.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View editorTitle = Utils.findRequiredView(source,R.id.ivEditorTitle,"method 'onClick'");
        this.ivEditorTitleView = editorTitle;
        editorTitle.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View done = Utils.findRequiredView(source,R.id.tvDone,"method 'onClick'");
        this.tvDoneView = done;
        done.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Loaded once here and left in place by unbind.
        target.recommendTag = source.getContext().getResources().getStringArray(R.array.recommend_tag);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Read before clearing so the activity's fields can still be nulled.
        DocCreateActivity target = this.activity;
        if (target != null) {
            this.activity = null;
            target.tvDocTitle = null;
            target.ivAlbum = null;
            target.ivFileType = null;
            target.rvTagContent = null;
            target.tvOcrDocWord = null;
            target.tvPageCount = null;
            // Each anonymous listener captures target, so removing it keeps the views from holding
            // the activity after unbind.
            this.tvOcrDocWordView.setOnClickListener(null);
            this.tvOcrDocWordView = null;
            this.flShareNowView.setOnClickListener(null);
            this.flShareNowView = null;
            this.flAddTagView.setOnClickListener(null);
            this.flAddTagView = null;
            this.ivEditorTitleView.setOnClickListener(null);
            this.ivEditorTitleView = null;
            this.tvDoneView.setOnClickListener(null);
            this.tvDoneView = null;
            return;
        }
        // Reached on a second unbind, when the activity reference was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
