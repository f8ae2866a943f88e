/*
 * Wires GalleryActivity's layout views to its fields and its click handler. The constructor finds
 * each view by ID inside source, stores the typed views in target's fields, and routes clicks on
 * the title, back and import views to target.onClick through debouncing listeners. The three
 * clickable views are also kept in this object's own fields so unbind can detach their listeners
 * later. The binding is built once and unbind may run only once; a second call throws.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GalleryActivity_ViewBinding implements Unbinder {
  public GalleryActivity target;

  public View tvPageTitleView;

  public View llImportView;

  public View ivPageBackView;

  @UiThread
  public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tvPageTitle, "field 'tvPageTitle' and method 'onClick'");
    // The title view is both a bound field and a click source, so it is found once, cast for the
    // field, and kept for unbind.
    target.tvPageTitle = Utils.castView(view, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    tvPageTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivIndicator = Utils.findRequiredViewAsType(source, R.id.ivIndicator, "field 'ivIndicator'", ImageView.class);
    target.tvImport = Utils.findRequiredViewAsType(source, R.id.tvImport, "field 'tvImport'", TextView.class);
    target.clPageTitle = Utils.findRequiredViewAsType(source, R.id.clPageTitle, "field 'clPageTitle'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llImport, "method 'onClick'");
    llImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target first so a repeat call fails fast. It then nulls the activity's view fields and
   * removes the listeners, so the views no longer reference the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.ivIndicator = null;
    target.tvImport = null;
    target.clPageTitle = null;

    tvPageTitleView.setOnClickListener(null);
    tvPageTitleView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    llImportView.setOnClickListener(null);
    llImportView = null;
  }
}
