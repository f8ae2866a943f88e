/*
 * Connects MainActivity to its layout. It finds each required view under source, stores it in the
 * matching field, and gives six views a debounced click listener that calls target.onClick. It
 * also loads the recommend_tag string array into recommendTag. The view references are kept so
 * unbind can remove the listeners and clear every field it set, and unbind may run only once.
 */
package com.wz7.txr1.bqw;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public MainActivity target;

  /**
   * Held so unbind can detach the click listener from this view.
   */
  public View vipView;

  public View docTypeView;

  public View arrangeTypeView;

  public View searchView;

  /**
   * ivSetting and ivCreateDoc have no MainActivity field, so settingView and createDocView are the
   * only references to those views.
   */
  public View settingView;

  public View createDocView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing from the layout,
    // and castView checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivVip, "field 'ivVip' and method 'onClick'");
    target.ivVip = Utils.castView(view, R.id.ivVip, "field 'ivVip'", ImageView.class);
    vipView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDocCount = Utils.findRequiredViewAsType(source, R.id.tvDocCount, "field 'tvDocCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDocType, "field 'tvDocType' and method 'onClick'");
    target.tvDocType = Utils.castView(view, R.id.tvDocType, "field 'tvDocType'", TextView.class);
    docTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ivArrangeType, "field 'ivArrangeType' and method 'onClick'");
    target.ivArrangeType = Utils.castView(view, R.id.ivArrangeType, "field 'ivArrangeType'", ImageView.class);
    arrangeTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvGuideScanner = Utils.findRequiredViewAsType(source, R.id.tvGuideScanner, "field 'tvGuideScanner'", TextView.class);
    target.viewPoint = Utils.findRequiredView(source, R.id.viewPoint, "field 'viewPoint'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    // Bound only for its click, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCreateDoc, "method 'onClick'");
    createDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Resources come from the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.recommendTag = res.getStringArray(R.array.recommend_tag);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivVip = null;
    target.tvDocCount = null;
    target.tvDocType = null;
    target.rvContent = null;
    target.ivArrangeType = null;
    target.ivSearch = null;
    target.tvGuideScanner = null;
    target.viewPoint = null;
    target.iv_new_update = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the activity.
    vipView.setOnClickListener(null);
    vipView = null;
    docTypeView.setOnClickListener(null);
    docTypeView = null;
    arrangeTypeView.setOnClickListener(null);
    arrangeTypeView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    createDocView.setOnClickListener(null);
    createDocView = null;
  }
}
