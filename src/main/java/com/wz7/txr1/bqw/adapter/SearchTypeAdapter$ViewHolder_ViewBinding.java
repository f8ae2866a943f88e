/*
 * Fills the label and divider fields of a SearchTypeAdapter.ViewHolder from an inflated row, and
 * nulls them on unbind. unbind works once and throws on any later call.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wz7.txr1.bqw.R;

public class SearchTypeAdapter$ViewHolder_ViewBinding implements Unbinder{
    public SearchTypeAdapter.ViewHolder holder;

    @UiThread
    public SearchTypeAdapter$ViewHolder_ViewBinding(SearchTypeAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        holder.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tvAlbumName, "field 'tvAlbumName'", TextView.class);
        // The divider is fetched as a plain View without a type check, since only its visibility
        // is used.
        holder.viewDiv = Utils.findRequiredView(source, R.id.viewDiv, "field 'viewDiv'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchTypeAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, so a repeated unbind hits the exception above.
        this.holder = null;

        holder.tvAlbumName = null;
        holder.viewDiv = null;
    }
}
