/*
 * Connects OcrDetailActivity to its layout. The constructor finds the pager, page indicator, text
 * editor, photo preview and regulate label by ID and stores them in the activity's fields. It then
 * gives each of six buttons a debouncing click listener that passes the clicked view to
 * onClick(View), which switches on its ID. unbind() clears the activity fields, removes each
 * listener and throws if it is called a second time.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OcrDetailActivity_ViewBinding implements Unbinder {
  public OcrDetailActivity target;

  /**
   * The six view fields exist so that unbind() can reach the same views again and clear their
   * listeners.
   */
  public View viewPageBack;

  public View viewSave;

  public View viewCopyContent;

  public View viewRegulate;

  public View viewPreviousPage;

  public View viewNextPage;

  @UiThread
  public OcrDetailActivity_ViewBinding(final OcrDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
    target.tvPageIndicator = Utils.findRequiredViewAsType(source, R.id.tvPageIndicator, "field 'tvPageIndicator'", TextView.class);
    target.etOcrContent = Utils.findRequiredViewAsType(source, R.id.etOcrContent, "field 'etOcrContent'", EditText.class);
    target.flPhotoPreview = Utils.findRequiredViewAsType(source, R.id.flPhotoPreview, "field 'flPhotoPreview'", FrameLayout.class);
    target.tvRegulate = Utils.findRequiredViewAsType(source, R.id.tvRegulate, "field 'tvRegulate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view on lets the activity's single onClick tell the six buttons
        // apart by ID.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flCopyContent, "method 'onClick'");
    viewCopyContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flRegulate, "method 'onClick'");
    viewRegulate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPreviousPage, "method 'onClick'");
    viewPreviousPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNextPage, "method 'onClick'");
    viewNextPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrDetailActivity target = this.target;
    // target is set to null first, so a repeated unbind() fails here instead of touching fields
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager2 = null;
    target.tvPageIndicator = null;
    target.etOcrContent = null;
    target.flPhotoPreview = null;
    target.tvRegulate = null;

    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCopyContent.setOnClickListener(null);
    viewCopyContent = null;
    viewRegulate.setOnClickListener(null);
    viewRegulate = null;
    viewPreviousPage.setOnClickListener(null);
    viewPreviousPage = null;
    viewNextPage.setOnClickListener(null);
    viewNextPage = null;
  }
}
