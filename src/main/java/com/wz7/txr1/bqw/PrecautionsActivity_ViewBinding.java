/*
 * Connects the precautions screen's back view to PrecautionsActivity.onClick() through a debounced
 * click listener. unbind() removes that listener again and throws if called a second time.
 */
package com.wz7.txr1.bqw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrecautionsActivity_ViewBinding implements Unbinder {
  public PrecautionsActivity target;

  public View ivPageBackView;

  @UiThread
  public PrecautionsActivity_ViewBinding(final PrecautionsActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the layout has no ivPageBack. Nothing is stored on the
    // activity; only the view is kept here for unbind().
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrecautionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
  }
}
