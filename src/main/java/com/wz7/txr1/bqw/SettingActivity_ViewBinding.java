/*
 * Binds SettingActivity's views from a source view and sends clicks on eight of them to the
 * activity's single onClick method. The constructor writes five views into the activity's fields.
 * It keeps each clickable view in a field of its own so that unbind can detach the listener later.
 * Each lookup uses Butter Knife's required-view helpers, which throw when the id is not found
 * under source, and the description string goes into that error message. unbind reverses the work
 * and may run only once.
 */
package com.wz7.txr1.bqw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind runs; unbind sets it to null, which is what makes a second
   * unbind call throw at the guard.
   */
  public SettingActivity target;

  /**
   * This and the other *View fields exist only so unbind can remove the click listeners; the
   * activity itself holds no reference for most of these views.
   */
  public View lnMoreAppView;

  public View flFeedbackView;

  public View flScoreView;

  public View flInvitedView;

  public View flAboutUsView;

  public View tvOpenNowView;

  public View ivPageBackView;

  public View ivCloseView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.clOpenPro = Utils.findRequiredViewAsType(source, R.id.clOpenPro, "field 'clOpenPro'", ConstraintLayout.class);
    // lnMoreApp is both stored on the activity and made clickable, so its description string names
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.lnMoreApp, "field 'lnMoreApp' and method 'onClick'");
    target.lnMoreApp = Utils.castView(view, R.id.lnMoreApp, "field 'lnMoreApp'", ConstraintLayout.class);
    lnMoreAppView = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives before the previous
    // debounced click has been re-enabled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bannerMore = Utils.findRequiredViewAsType(source, R.id.bannerMore, "field 'bannerMore'", Banner.class);
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.groupMore = Utils.findRequiredViewAsType(source, R.id.groupMore, "field 'groupMore'", Group.class);
    // From here on each view only gets a click handler; no activity field is assigned, so the
    // activity tells them apart inside onClick by the view passed in.
    view = Utils.findRequiredView(source, R.id.flFeedback, "method 'onClick'");
    flFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flScore, "method 'onClick'");
    flScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flInvited, "method 'onClick'");
    flInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.flAboutUs, "method 'onClick'");
    flAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenNow, "method 'onClick'");
    tvOpenNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // After the first unbind, target is null, so a repeated call fails here rather than touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the view hierarchy be released even if the activity
    // object lives on.
    target.clOpenPro = null;
    target.lnMoreApp = null;
    target.bannerMore = null;
    target.viewTag = null;
    target.groupMore = null;

    // Each listener is removed before its reference is dropped; otherwise the views would keep
    // calling into the activity through the anonymous listeners.
    lnMoreAppView.setOnClickListener(null);
    lnMoreAppView = null;
    flFeedbackView.setOnClickListener(null);
    flFeedbackView = null;
    flScoreView.setOnClickListener(null);
    flScoreView = null;
    flInvitedView.setOnClickListener(null);
    flInvitedView = null;
    flAboutUsView.setOnClickListener(null);
    flAboutUsView = null;
    tvOpenNowView.setOnClickListener(null);
    tvOpenNowView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
