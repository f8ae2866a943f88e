/*
 * Connects AboutActivity to its inflated layout. The constructor looks up five views by id and
 * assigns them into the activity's fields, then gives each of six clickable views a
 * DebouncingOnClickListener that forwards to target.onClick(View). The clickable views are kept in
 * fields so unbind can detach their listeners. unbind works once; a second call throws because
 * target is already null.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; that null is also what makes a repeated unbind throw.
     */
    public AboutActivity target;

    public View ivPageBackView;
    public View flUpdateView;
    public View flCallUsView;
    public View flTermsOfUseView;
    public View flPrecautionsView;

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredView variant fails with the quoted description when the id is absent
        // from source, so the layout must contain every bound id.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
        target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        target.cl_about = Utils.findRequiredViewAsType(source, R.id.cl_about, "field 'cl_about'", ConstraintLayout.class);
        // The local view is reused for each clickable view, and each result is saved to its own
        // field before the variable is overwritten.
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        ivPageBackView = view;
        // ButterKnife's DebouncingOnClickListener suppresses near-simultaneous repeat clicks, on
        // top of the checks inside the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing v lets the activity's switch on view.getId() choose the action.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flUpdate, "method 'onClick'");
        flUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flCallUs, "method 'onClick'");
        flCallUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flTermsOfUse, "method 'onClick'");
        flTermsOfUseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flPrecautions, "method 'onClick'");
        flPrecautionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flPrivacyPolicy, "method 'onClick'");
        flPrivacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Declared after the constructor but set inside it like the other clickable view fields.
     */
    public View flPrivacyPolicyView;

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are released, so the guard above rejects any later call.
        this.target = null;

        target.tvVersion = null;
        target.tvAppName = null;
        target.viewTag = null;
        target.iv_new_update = null;
        target.cl_about = null;

        // Removing each listener drops the reference it holds to the activity through the
        // anonymous listener class.
        ivPageBackView.setOnClickListener(null);
        ivPageBackView = null;
        flUpdateView.setOnClickListener(null);
        flUpdateView = null;
        flCallUsView.setOnClickListener(null);
        flCallUsView = null;
        flTermsOfUseView.setOnClickListener(null);
        flTermsOfUseView = null;
        flPrecautionsView.setOnClickListener(null);
        flPrecautionsView = null;
        flPrivacyPolicyView.setOnClickListener(null);
        flPrivacyPolicyView = null;
    }
}
