/*
 * Fills the five view fields of a gallery cell holder from its item view when the holder is
 * created, throwing if any id is missing. unbind sets those fields back to null and releases the
 * holder, so it may run only once; a second call throws IllegalStateException.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wz7.txr1.bqw.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  public GalleryAdapter.ViewHolder target;

  @UiThread
  public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivGallery = Utils.findRequiredViewAsType(source, R.id.ivGallery, "field 'ivGallery'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.ivSelect, "field 'ivSelect'", ImageView.class);
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
    target.tvSelectCount = Utils.findRequiredViewAsType(source, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    // viewBg is kept as a plain View, so no type cast is checked for it, unlike the other four.
    target.viewBg = Utils.findRequiredView(source, R.id.viewBg, "field 'viewBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes any later unbind call fail at the check above.
    this.target = null;

    target.ivGallery = null;
    target.ivSelect = null;
    target.clRootView = null;
    target.tvSelectCount = null;
    target.viewBg = null;
  }
}
