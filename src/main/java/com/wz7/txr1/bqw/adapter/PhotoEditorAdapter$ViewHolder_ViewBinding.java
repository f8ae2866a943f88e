/*
 * Connects the holder's photoView field to the PhotoView with id photoView in the item view,
 * failing at once if that view is absent or of another type, and nulls the field again on unbind.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.wz7.txr1.bqw.R;

public class PhotoEditorAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PhotoEditorAdapter.ViewHolder target;

  @UiThread
  public PhotoEditorAdapter$ViewHolder_ViewBinding(PhotoEditorAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoEditorAdapter.ViewHolder target = this.target;
    // Unbind works only once: target is cleared on the next line, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
  }
}
