/*
 * Fills a tag item holder with its name TextView, its root FrameLayout and its delete ImageView by
 * view id, with a type check on each, and releases all three on unbind.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wz7.txr1.bqw.R;

public class RecommendTagAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RecommendTagAdapter.ViewHolder target;

  @UiThread
  public RecommendTagAdapter$ViewHolder_ViewBinding(RecommendTagAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
    target.flRootView = Utils.findRequiredViewAsType(source, R.id.flRootView, "field 'flRootView'", FrameLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendTagAdapter.ViewHolder target = this.target;
    // After the first unbind target is null, so a repeated call throws here. The three holder
    // fields are nulled only after this check has passed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTagName = null;
    target.flRootView = null;
    target.ivDelete = null;
  }
}
