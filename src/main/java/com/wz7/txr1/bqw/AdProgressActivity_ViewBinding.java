/*
 * Assigns the three views AdProgressActivity uses into its fields by id and clears them in unbind,
 * which throws if target was already cleared. No click listeners are attached here.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdProgressActivity_ViewBinding implements Unbinder {

    public AdProgressActivity target;

    @UiThread
    public AdProgressActivity_ViewBinding(AdProgressActivity target, View source) {
        this.target = target;

        // Each lookup fails with the quoted description when the id is not in source.
        target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
        target.splashContainer = Utils.findRequiredViewAsType(source, R.id.splashContainer, "field 'splashContainer'", FrameLayout.class);
        target.skipView = Utils.findRequiredViewAsType(source, R.id.skipView, "field 'skipView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdProgressActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPageTitle = null;
        target.splashContainer = null;
        target.skipView = null;
    }
}
