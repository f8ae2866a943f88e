/*
 * Looks up the ivPhoto and ivRemove image views of a preview item by id, checks each one's type,
 * stores both in the holder, and nulls both again on unbind.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wz7.txr1.bqw.R;

public class PhotoPreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PhotoPreviewAdapter.ViewHolder target;

  @UiThread
  public PhotoPreviewAdapter$ViewHolder_ViewBinding(PhotoPreviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPreviewAdapter.ViewHolder target = this.target;
    // Because target is set to null right after this check, only the first unbind releases the
    // views and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivRemove = null;
  }
}
