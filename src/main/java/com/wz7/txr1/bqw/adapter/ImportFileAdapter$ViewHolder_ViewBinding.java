/*
 * Connects one import-file row's ViewHolder to its child views. The constructor looks up five
 * views in the row by resource id and stores each one in the matching public field of the holder.
 * unbind later clears those fields and the target reference, so the holder no longer points at the
 * views. It must run after the constructor and only once, because a second call finds the target
 * already cleared and throws.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wz7.txr1.bqw.R;

public class ImportFileAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ImportFileAdapter.ViewHolder target;

  @UiThread
  public ImportFileAdapter$ViewHolder_ViewBinding(ImportFileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not an
    // ImageView; the quoted field name is used in that error message.
    target.ivFileTypeLogo = Utils.findRequiredViewAsType(source, R.id.ivFileTypeLogo, "field 'ivFileTypeLogo'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.tvFileTime = Utils.findRequiredViewAsType(source, R.id.tvFileTime, "field 'tvFileTime'", TextView.class);
    target.tvPageCount = Utils.findRequiredViewAsType(source, R.id.tvPageCount, "field 'tvPageCount'", TextView.class);
    target.ivSelectState = Utils.findRequiredViewAsType(source, R.id.ivSelectState, "field 'ivSelectState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportFileAdapter.ViewHolder target = this.target;
    // A repeated unbind fails loudly here instead of doing nothing, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFileTypeLogo = null;
    target.tvFileName = null;
    target.tvFileTime = null;
    target.tvPageCount = null;
    target.ivSelectState = null;
  }
}
