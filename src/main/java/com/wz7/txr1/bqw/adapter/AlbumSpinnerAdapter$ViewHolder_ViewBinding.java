/*
 * Fills the album row holder's image and title fields from the inflated row view when the holder
 * is built. A missing id throws during that lookup. unbind sets both fields back to null and the
 * holder reference to null, so calling it twice throws IllegalStateException.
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

public class AlbumSpinnerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AlbumSpinnerAdapter.ViewHolder target;

  @UiThread
  public AlbumSpinnerAdapter$ViewHolder_ViewBinding(AlbumSpinnerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
    target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSpinnerAdapter.ViewHolder target = this.target;
    // target becomes null on the first unbind, which is what this check detects on a repeated
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAlbum = null;
    target.tvAlbumName = null;
  }
}
