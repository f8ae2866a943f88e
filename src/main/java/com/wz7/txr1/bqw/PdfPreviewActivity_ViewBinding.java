/*
 * Connects the preview screen's layout to PdfPreviewActivity. The constructor stores the four
 * views the activity uses into its fields and routes taps on the five buttons to its onClick;
 * unbind reverses both. The clickable views are held in fields so that unbind can remove their
 * listeners.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PdfPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  public PdfPreviewActivity target;

  public View pageBackView;

  public View deleteView;

  public View recognizeWordView;

  public View shareWordView;

  public View savePhotoView;

  /**
   * Each lookup throws if the id is missing from source, naming the field or method in the
   * message, so a layout without one of these views fails here rather than later.
   */
  @UiThread
  public PdfPreviewActivity_ViewBinding(final PdfPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
    target.rvPdfContent = Utils.findRequiredViewAsType(source, R.id.rvPdfContent, "field 'rvPdfContent'", RecyclerView.class);
    target.flGallery = Utils.findRequiredViewAsType(source, R.id.flGallery, "field 'flGallery'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    pageBackView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDelete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRecognizeWord, "method 'onClick'");
    recognizeWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareWord, "method 'onClick'");
    shareWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSavePhoto, "method 'onClick'");
    savePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * A second call throws because target is cleared first; after that, the activity's view fields
   * and all five listeners are dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    PdfPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.viewPager2 = null;
    target.rvPdfContent = null;
    target.flGallery = null;

    // Removing the listeners stops later taps from reaching the unbound activity.
    pageBackView.setOnClickListener(null);
    pageBackView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    recognizeWordView.setOnClickListener(null);
    recognizeWordView = null;
    shareWordView.setOnClickListener(null);
    shareWordView = null;
    savePhotoView.setOnClickListener(null);
    savePhotoView = null;
  }
}
