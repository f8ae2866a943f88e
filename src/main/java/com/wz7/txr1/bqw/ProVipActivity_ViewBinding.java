/*
 * Butter Knife wiring for ProVipActivity. The constructor puts the two price TextViews into the
 * activity's fields. It also gives five views debouncing click listeners that all call
 * target.onClick, which picks the action by view id. unbind undoes all of this.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProVipActivity_ViewBinding implements Unbinder {

    /**
     * Stays non-null from construction until unbind, which uses null to mean the bindings are
     * already cleared.
     */
    public ProVipActivity target;
    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    public View viewPrivacyPolicy;

    public View viewPageBack;

    public View viewRestore;

    public View viewOpenProNow;

    public View viewTermUse;

    @UiThread
    public ProVipActivity_ViewBinding(final ProVipActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing from the layout or has a different
        // type. The quoted text names the field in that error.
        target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tvPayMoney, "field 'tvPayMoney'", TextView.class);
        target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tvOriginalPrice, "field 'tvOriginalPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        viewPageBack = view;
        // DebouncingOnClickListener drops further clicks until a re-enable posted to the main
        // thread runs. A fast double tap therefore reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRestore, "method 'onClick'");
        viewRestore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvOpenProNow, "method 'onClick'");
        viewOpenProNow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTermUse, "method 'onClick'");
        viewTermUse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPrivacyPolicy, "method 'onClick'");
        viewPrivacyPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProVipActivity target = this.target;
        // A second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the injected fields so the activity holds no view references after unbinding.
        target.tvPayMoney = null;
        target.tvOriginalPrice = null;

        // Each listener is removed before its field is nulled, because a listener left in place
        // still points back to the target.
        viewPageBack.setOnClickListener(null);
        viewPageBack = null;
        viewRestore.setOnClickListener(null);
        viewRestore = null;
        viewOpenProNow.setOnClickListener(null);
        viewOpenProNow = null;
        viewTermUse.setOnClickListener(null);
        viewTermUse = null;
        viewPrivacyPolicy.setOnClickListener(null);
        viewPrivacyPolicy = null;
    }
}
