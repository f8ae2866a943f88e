/*
 * Fills the photo and remove-button fields of a TakePhotoPreviewAdapter.ViewHolder from an
 * inflated row, and nulls both on unbind. Each lookup throws if its id is missing or not an
 * ImageView, and a second unbind throws.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wz7.txr1.bqw.R;

public class TakePhotoPreviewAdapter$ViewHolder_ViewBinding implements Unbinder {

    public TakePhotoPreviewAdapter.ViewHolder holder;

    @UiThread
    public TakePhotoPreviewAdapter$ViewHolder_ViewBinding(TakePhotoPreviewAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // Both views must exist in the row layout for this lookup to succeed.
        holder.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
        holder.ivRemove = Utils.findRequiredViewAsType(source, R.id.ivRemove, "field 'ivRemove'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TakePhotoPreviewAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes any later unbind call throw.
        this.holder = null;

        holder.ivPhoto = null;
        holder.ivRemove = null;
    }
}
