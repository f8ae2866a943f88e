/*
 * Ties a PDF-detail item's ViewHolder to its thumbnail, page-number label and root layout, each
 * found by id in the constructor. unbind nulls all three fields and the target. A repeated unbind
 * throws IllegalStateException.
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

public class PdfDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  public PdfDetailAdapter.ViewHolder target;

  @UiThread
  public PdfDetailAdapter$ViewHolder_ViewBinding(PdfDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivPdfAlbum = Utils.findRequiredViewAsType(source, R.id.ivPdfAlbum, "field 'ivPdfAlbum'", ImageView.class);
    target.tvPageIndicator = Utils.findRequiredViewAsType(source, R.id.tvPageIndicator, "field 'tvPageIndicator'", TextView.class);
    // Bound as a ConstraintLayout because PdfDetailAdapter attaches the item's click listener to
    // it.
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPdfAlbum = null;
    target.tvPageIndicator = null;
    target.clRootView = null;
  }
}
