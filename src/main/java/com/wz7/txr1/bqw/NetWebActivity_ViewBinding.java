/*
 * Connects NetWebActivity to its inflated layout. The constructor finds the title, progress bar
 * and web container views by ID and stores them in the activity's fields, and sends clicks on the
 * back icon to the activity's no-argument onClick(). unbind() undoes all of this and can run only
 * once.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetWebActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  public NetWebActivity target;

  /**
   * Kept so unbind() can reach the back icon again and remove its listener.
   */
  public View viewPageBack;

  @UiThread
  public NetWebActivity_ViewBinding(final NetWebActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvPageTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnWeb = Utils.findRequiredViewAsType(source, R.id.lnWeb, "field 'lnWeb'", LinearLayout.class);
    // findRequiredView throws when the ID is absent from source, so a layout without the back icon
    // fails here at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    viewPageBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.progressBar = null;
    target.lnWeb = null;

    viewPageBack.setOnClickListener(null);
    viewPageBack = null;
  }
}
