/*
 * Fills the view fields of a SearchAdapter.ViewHolder from an inflated search row, and clears them
 * again. The constructor looks up each id under source and throws if a view is missing or has
 * another type. unbind can succeed only once, because it drops the holder reference before nulling
 * the fields.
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

public class SearchAdapter$ViewHolder_ViewBinding implements Unbinder {
    public SearchAdapter.ViewHolder holder;

    @UiThread
    public SearchAdapter$ViewHolder_ViewBinding(SearchAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // Each lookup writes straight into the holder's public field, so a field name or id
        // changed in one place must be changed here too.
        holder.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
        holder.ivFileType = Utils.findRequiredViewAsType(source, R.id.ivFileType, "field 'ivFileType'", ImageView.class);
        holder.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
        holder.tvFileTime = Utils.findRequiredViewAsType(source, R.id.tvFileTime, "field 'tvFileTime'", TextView.class);
        holder.tvPageCount = Utils.findRequiredViewAsType(source, R.id.tvPageCount, "field 'tvPageCount'", TextView.class);
        holder.tvTagCount = Utils.findRequiredViewAsType(source, R.id.tvTagCount, "field 'tvTagCount'", TextView.class);
        holder.tvDataType = Utils.findRequiredViewAsType(source, R.id.tvDataType, "field 'tvDataType'", TextView.class);
        holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        holder.clRootView = Utils.findRequiredViewAsType(source, R.id.clRootView, "field 'clRootView'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchAdapter.ViewHolder holder = this.holder;
        // A second unbind finds the reference already gone and throws instead of clearing twice.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is dropped before the fields are cleared, so any later unbind call fails
        // even if a step below throws.
        this.holder = null;

        holder.ivAlbum = null;
        holder.ivFileType = null;
        holder.tvFileName = null;
        holder.tvFileTime = null;
        holder.tvPageCount = null;
        holder.tvTagCount = null;
        holder.tvDataType = null;
        holder.tvContent = null;
        holder.clRootView = null;
    }
}
