/*
 * Binds PhotoPreviewActivity's views by id, sends clicks on the export, select and back views to
 * its onClick(View), and forwards pager page selections to onPageChange(int). Each view that
 * received a listener is kept here so unbind() can remove it. unbind() is single-use and also
 * clears the activity's fields.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  public PhotoPreviewActivity target;

  public View tvExportView;

  public View ivSelectStateView;

  public View viewPagerView;

  /**
   * Kept so unbind() can remove exactly this listener, since a ViewPager can hold several
   * page-change listeners at once.
   */
  public ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  public View ivPageBackView;

  /**
   * Runs on the main thread. A missing or wrongly typed view makes ButterKnife's Utils throw
   * IllegalStateException, naming the quoted field and method.
   */
  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvExport, "field 'tvExport' and method 'onClick'");
    target.tvExport = Utils.castView(view, R.id.tvExport, "field 'tvExport'", TextView.class);
    tvExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSelectState, "field 'ivSelectState' and method 'onClick'");
    target.ivSelectState = Utils.castView(view, R.id.ivSelectState, "field 'ivSelectState'", ImageView.class);
    ivSelectStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPageChange'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only onPageSelected forwards; scroll progress and scroll-state changes are ignored.
    // onPageChange therefore runs once per newly selected page, including pages chosen by
    // setCurrentItem.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageChange(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    target.viewMask = Utils.findRequiredView(source, R.id.viewMask, "field 'viewMask'");
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    // Back is click-only: no activity field is written for it.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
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
    PhotoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExport = null;
    target.ivSelectState = null;
    target.rvContent = null;
    target.viewPager = null;
    target.viewMask = null;
    target.tvPageTitle = null;

    // Listeners are removed before their references are dropped. The pager listener goes through
    // removeOnPageChangeListener because it was added rather than set.
    tvExportView.setOnClickListener(null);
    tvExportView = null;
    ivSelectStateView.setOnClickListener(null);
    ivSelectStateView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
  }
}
