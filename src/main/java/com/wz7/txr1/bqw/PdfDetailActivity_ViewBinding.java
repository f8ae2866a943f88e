/*
 * Connects a PdfDetailActivity to its inflated layout. The constructor looks up the three
 * annotated views and the five clickable views in source, and routes every click to
 * target.onClick. unbind reverses all of it. The five clickable views are kept in fields only so
 * that unbind can detach their listeners.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PdfDetailActivity_ViewBinding implements Unbinder {
  public PdfDetailActivity target;

  public View viewPageBack;

  public View viewSavePhoto;

  public View viewShareWord;

  public View viewRecognizeWord;

  public View viewMoreMenu;

  @UiThread
  public PdfDetailActivity_ViewBinding(final PdfDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws if a view is missing or has the wrong type. The message names the field or method
    // that needed it.
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvFileTime = Utils.findRequiredViewAsType(source, R.id.tvFileTime, "field 'tvFileTime'", TextView.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvRecognizeWord, "method 'onClick'");
    viewRecognizeWord = view;
    // Each listener is ButterKnife's debouncing listener, so a burst of rapid taps reaches onClick
    // once instead of once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareWord, "method 'onClick'");
    viewShareWord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSavePhoto, "method 'onClick'");
    viewSavePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoreMenu, "method 'onClick'");
    viewMoreMenu = view;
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
    PdfDetailActivity target = this.target;
    // A second unbind throws. target is cleared first so that every later call fails the same way.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.tvFileTime = null;
    target.rvContent = null;

    // Removing the listeners drops their references to the activity along with the stored views.
    viewRecognizeWord.setOnClickListener(null);
    viewRecognizeWord = null;
    viewShareWord.setOnClickListener(null);
    viewShareWord = null;
    viewSavePhoto.setOnClickListener(null);
    viewSavePhoto = null;
    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
    viewMoreMenu.setOnClickListener(null);
    viewMoreMenu = null;
  }
}
