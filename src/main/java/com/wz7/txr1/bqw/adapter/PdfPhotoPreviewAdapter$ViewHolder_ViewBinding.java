/*
 * Binds a PDF photo preview page's ViewHolder to its single PhotoView. The constructor looks up
 * photoView by id and stores it in the holder. unbind clears the field and the target, and calling
 * it a second time throws IllegalStateException.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.wz7.txr1.bqw.R;

public class PdfPhotoPreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PdfPhotoPreviewAdapter.ViewHolder target;

  @UiThread
  public PdfPhotoPreviewAdapter$ViewHolder_ViewBinding(PdfPhotoPreviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no photoView or that view is not a PhotoView.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfPhotoPreviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
  }
}
