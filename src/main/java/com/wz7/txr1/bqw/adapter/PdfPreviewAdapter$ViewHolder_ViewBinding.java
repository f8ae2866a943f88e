/*
 * Connects a PDF page thumbnail's ViewHolder to its preview image, its selection tag view and its
 * root layout by id. unbind clears all three fields and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wz7.txr1.bqw.R;

public class PdfPreviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PdfPreviewAdapter.ViewHolder target;

  @UiThread
  public PdfPreviewAdapter$ViewHolder_ViewBinding(PdfPreviewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", ImageView.class);
    // Bound as a plain View with no type check, since the adapter only changes its visibility.
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfPreviewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreview = null;
    target.viewTag = null;
    target.clRootView = null;
  }
}
