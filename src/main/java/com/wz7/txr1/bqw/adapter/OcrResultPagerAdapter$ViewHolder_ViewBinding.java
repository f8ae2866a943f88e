/*
 * Links an OCR result page's ViewHolder to its single PhotoView. The constructor finds ivPhoto by
 * id and stores it in the holder. unbind clears the field and the target, so a second unbind
 * throws IllegalStateException.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.wz7.txr1.bqw.R;

public class OcrResultPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  public OcrResultPagerAdapter.ViewHolder target;

  @UiThread
  public OcrResultPagerAdapter$ViewHolder_ViewBinding(OcrResultPagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no ivPhoto view or that view is not a PhotoView.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrResultPagerAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
  }
}
