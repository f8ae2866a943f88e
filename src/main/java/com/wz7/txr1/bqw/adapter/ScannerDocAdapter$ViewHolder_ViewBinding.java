/*
 * Binds the six views of a document item into the holder by id: cover image, name, time, page
 * count, tag count and root layout. It nulls them all on unbind. Both the list layout and the grid
 * layout are inflated into this same holder, so each layout must contain all six ids with these
 * view types, or the lookup throws.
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

public class ScannerDocAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ScannerDocAdapter.ViewHolder target;

  @UiThread
  public ScannerDocAdapter$ViewHolder_ViewBinding(ScannerDocAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.tvFileTime = Utils.findRequiredViewAsType(source, R.id.tvFileTime, "field 'tvFileTime'", TextView.class);
    target.tvPageCount = Utils.findRequiredViewAsType(source, R.id.tvPageCount, "field 'tvPageCount'", TextView.class);
    target.tvTagCount = Utils.findRequiredViewAsType(source, R.id.tvTagCount, "field 'tvTagCount'", TextView.class);
    target.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScannerDocAdapter.ViewHolder target = this.target;
    // Only the first unbind gets past this check, because target is cleared right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlbum = null;
    target.tvFileName = null;
    target.tvFileTime = null;
    target.tvPageCount = null;
    target.tvTagCount = null;
    target.clRootView = null;
  }
}
