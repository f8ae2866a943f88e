/*
 * Binds CallUsActivity's back arrow to its no-argument onClick through a debouncing listener, and
 * keeps the view so unbind can remove that listener. unbind throws if target was already cleared.
 */
package com.wz7.txr1.bqw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CallUsActivity_ViewBinding implements Unbinder {

    public CallUsActivity target;

    public View ivPageBackView;

    @UiThread
    public CallUsActivity_ViewBinding(final CallUsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        ivPageBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on because the activity's handler takes no
                // arguments.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CallUsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // Detaching the listener drops the reference it holds to the activity.
        ivPageBackView.setOnClickListener(null);
        ivPageBackView = null;
    }
}
