/*
 * Fills the tag-name field of a TagAdapter.ViewHolder from an inflated row, and nulls it on
 * unbind. A second unbind throws because the holder reference is already gone.
 */
package com.wz7.txr1.bqw.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wz7.txr1.bqw.R;

public class TagAdapter$ViewHolder_ViewBinding implements Unbinder {
    public TagAdapter.ViewHolder holder;

    @UiThread
    public TagAdapter$ViewHolder_ViewBinding(TagAdapter.ViewHolder holder, View source) {
        this.holder = holder;

        // This throws if the row layout has no TextView with this id.
        holder.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TagAdapter.ViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is dropped before the field is nulled, so unbind works only once.
        this.holder = null;

        holder.tvTagName = null;
    }
}
