/*
 * Binds ImportFileActivity's views. The constructor looks up each view by ID in source and assigns
 * the import counter, tip, both tab labels and indicators, the list and the empty text into
 * target's fields. Clicks on both tabs, the back button and the import row go to target.onClick
 * through debouncing listeners that drop rapid repeat taps. The four clickable views are also kept
 * here so unbind can take their listeners off.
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

public class ImportFileActivity_ViewBinding implements Unbinder {
  public ImportFileActivity target;

  public View tvWordTabView;

  public View tvPdfTabView;

  public View ivPageBackView;

  public View llImportView;

  @UiThread
  public ImportFileActivity_ViewBinding(final ImportFileActivity target, View source) {
    this.target = target;

    View view;
    target.tvImport = Utils.findRequiredViewAsType(source, R.id.tvImport, "field 'tvImport'", TextView.class);
    target.tvImportTip = Utils.findRequiredViewAsType(source, R.id.tvImportTip, "field 'tvImportTip'", TextView.class);
    // Each tab label is both a field and a click source, so it is found once, cast for the field,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tvPdfTab, "field 'tvPdfTab' and method 'onClick'");
    target.tvPdfTab = Utils.castView(view, R.id.tvPdfTab, "field 'tvPdfTab'", TextView.class);
    tvPdfTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The indicators are plain Views, so they are stored without a type cast.
    target.viewPdfIndicator = Utils.findRequiredView(source, R.id.viewPdfIndicator, "field 'viewPdfIndicator'");
    view = Utils.findRequiredView(source, R.id.tvWordTab, "field 'tvWordTab' and method 'onClick'");
    target.tvWordTab = Utils.castView(view, R.id.tvWordTab, "field 'tvWordTab'", TextView.class);
    tvWordTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewWordIndicator = Utils.findRequiredView(source, R.id.viewWordIndicator, "field 'viewWordIndicator'");
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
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
   * Usable once: it nulls target first, so a second call throws. It then clears all eight view
   * fields on the activity and removes the four listeners, so the views no longer reference it.
   */
  @Override
  @CallSuper
  public void unbind() {
    ImportFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvImport = null;
    target.tvImportTip = null;
    target.tvPdfTab = null;
    target.viewPdfIndicator = null;
    target.tvWordTab = null;
    target.viewWordIndicator = null;
    target.rvContent = null;
    target.tvEmpty = null;

    tvPdfTabView.setOnClickListener(null);
    tvPdfTabView = null;
    tvWordTabView.setOnClickListener(null);
    tvWordTabView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    llImportView.setOnClickListener(null);
    llImportView = null;
  }
}
