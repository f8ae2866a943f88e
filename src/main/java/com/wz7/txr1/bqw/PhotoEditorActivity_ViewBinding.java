/*
 * Binds the views of a PhotoEditorActivity layout to that activity's fields and routes their
 * clicks to its onClick(View). unbind() undoes all of it. The constructor looks up each view in
 * source by id and stores typed references on the target. For clickable views it also installs a
 * debouncing listener and keeps the raw View in a field of this class. unbind() may run only once,
 * after construction: it clears the target's view fields, removes every listener it installed and
 * drops its own references.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.pqpo.smartcropperlib.view.CropImageView;

/**
 * Holds the target and the clickable views from construction until unbind(). An instance is
 * single-use: unbind() sets target to null, and a second call throws.
 */
public class PhotoEditorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null here as its "already cleared"
   * marker.
   */
  public PhotoEditorActivity target;

  /**
   * Each ...View field keeps the raw View whose click listener this binder installed, so unbind()
   * can detach it. This works even where the target has no field for that view, as with
   * ivPageBack, llExport and the rotate, crop, page and cancel/done buttons.
   */
  public View ivOriginalPicView;

  public View ivEnhancePicView;

  public View ivBlackWhitePicView;

  public View ivSharpenPicView;

  public View ivGrayPicView;

  public View tvDeleteView;

  public View tvReplaceView;

  public View tvSmartCropView;

  public View tvFullCropView;

  public View ivPageBackView;

  public View llExportView;

  public View tvRotateLeftView;

  public View tvCropView;

  public View tvRotateRightView;

  public View ivNextPageView;

  public View ivPreviousPageView;

  public View tvCancelCropView;

  public View tvDoneCropView;

  /**
   * Must run on the main thread. Lookups go in a fixed order, and a missing id or a view of the
   * wrong type makes ButterKnife's Utils throw IllegalStateException at that point. Target fields
   * bound before the failure stay set; the rest stay null.
   */
  @UiThread
  public PhotoEditorActivity_ViewBinding(PhotoEditorActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text is only used in the exception message when the id cannot be found; it has no
    // effect when lookup succeeds.
    target.tvExport = Utils.findRequiredViewAsType(source, R.id.tvExport, "field 'tvExport'", TextView.class);
    // A view that is both a field and a click source is found once as a plain View and then cast
    // to the field's type. That one instance serves the field, the listener and ivOriginalPicView.
    view = Utils.findRequiredView(source, R.id.ivOriginalPic, "field 'ivOriginalPic' and method 'onClick'");
    target.ivOriginalPic = Utils.castView(view, R.id.ivOriginalPic, "field 'ivOriginalPic'", ImageView.class);
    ivOriginalPicView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
    // main-thread message, so a quick double tap reaches onClick only once. The tapped view is
    // passed on, so the target can tell the many sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEnhancePic, "field 'ivEnhancePic' and method 'onClick'");
    target.ivEnhancePic = Utils.castView(view, R.id.ivEnhancePic, "field 'ivEnhancePic'", ImageView.class);
    ivEnhancePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBlackWhitePic, "field 'ivBlackWhitePic' and method 'onClick'");
    target.ivBlackWhitePic = Utils.castView(view, R.id.ivBlackWhitePic, "field 'ivBlackWhitePic'", ImageView.class);
    ivBlackWhitePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSharpenPic, "field 'ivSharpenPic' and method 'onClick'");
    target.ivSharpenPic = Utils.castView(view, R.id.ivSharpenPic, "field 'ivSharpenPic'", ImageView.class);
    ivSharpenPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGrayPic, "field 'ivGrayPic' and method 'onClick'");
    target.ivGrayPic = Utils.castView(view, R.id.ivGrayPic, "field 'ivGrayPic'", ImageView.class);
    ivGrayPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views bound only as fields get no listener and no ...View field here; unbind() clears them
    // on the target alone.
    target.lnPageIndicator = Utils.findRequiredViewAsType(source, R.id.lnPageIndicator, "field 'lnPageIndicator'", LinearLayout.class);
    target.tvPageIndicator = Utils.findRequiredViewAsType(source, R.id.tvPageIndicator, "field 'tvPageIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReplace, "field 'tvReplace' and method 'onClick'");
    target.tvReplace = Utils.castView(view, R.id.tvReplace, "field 'tvReplace'", TextView.class);
    tvReplaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The border views are bound as plain View, so their layout class is never checked or cast.
    target.originalBorder = Utils.findRequiredView(source, R.id.originalBorder, "field 'originalBorder'");
    target.tvOriginal = Utils.findRequiredViewAsType(source, R.id.tvOriginal, "field 'tvOriginal'", TextView.class);
    target.enhanceBorder = Utils.findRequiredView(source, R.id.enhanceBorder, "field 'enhanceBorder'");
    target.tvEnhance = Utils.findRequiredViewAsType(source, R.id.tvEnhance, "field 'tvEnhance'", TextView.class);
    target.blackWhiteBorder = Utils.findRequiredView(source, R.id.blackWhiteBorder, "field 'blackWhiteBorder'");
    target.tvBlackWhite = Utils.findRequiredViewAsType(source, R.id.tvBlackWhite, "field 'tvBlackWhite'", TextView.class);
    target.sharpenBorder = Utils.findRequiredView(source, R.id.sharpenBorder, "field 'sharpenBorder'");
    target.tvSharpen = Utils.findRequiredViewAsType(source, R.id.tvSharpen, "field 'tvSharpen'", TextView.class);
    target.grayBorder = Utils.findRequiredView(source, R.id.grayBorder, "field 'grayBorder'");
    target.tvGray = Utils.findRequiredViewAsType(source, R.id.tvGray, "field 'tvGray'", TextView.class);
    target.clEditorMenu = Utils.findRequiredViewAsType(source, R.id.clEditorMenu, "field 'clEditorMenu'", ConstraintLayout.class);
    target.clCropMenu = Utils.findRequiredViewAsType(source, R.id.clCropMenu, "field 'clCropMenu'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSmartCrop, "field 'tvSmartCrop' and method 'onClick'");
    target.tvSmartCrop = Utils.castView(view, R.id.tvSmartCrop, "field 'tvSmartCrop'", TextView.class);
    tvSmartCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFullCrop, "field 'tvFullCrop' and method 'onClick'");
    target.tvFullCrop = Utils.castView(view, R.id.tvFullCrop, "field 'tvFullCrop'", TextView.class);
    tvFullCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCropView = Utils.findRequiredViewAsType(source, R.id.ivCropView, "field 'ivCropView'", CropImageView.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
    // From here on, views are bound for clicks only: the message names just the method, and
    // nothing is written to the target.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llExport, "method 'onClick'");
    llExportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRotateLeft, "method 'onClick'");
    tvRotateLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCrop, "method 'onClick'");
    tvCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRotateRight, "method 'onClick'");
    tvRotateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNextPage, "method 'onClick'");
    ivNextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPreviousPage, "method 'onClick'");
    ivPreviousPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancelCrop, "method 'onClick'");
    tvCancelCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDoneCrop, "method 'onClick'");
    tvDoneCropView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reads target and clears it first, so a second call fails fast. Then it nulls each target field
   * the constructor set, and finally detaches and forgets every listener this binder installed.
   */
  @Override
  @CallSuper
  public void unbind() {
    PhotoEditorActivity target = this.target;
    // Reached when unbind() runs twice, because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, any access the activity makes to these bound view fields sees null instead of
    // the old views.
    target.tvExport = null;
    target.ivOriginalPic = null;
    target.ivEnhancePic = null;
    target.ivBlackWhitePic = null;
    target.ivSharpenPic = null;
    target.ivGrayPic = null;
    target.lnPageIndicator = null;
    target.tvPageIndicator = null;
    target.tvDelete = null;
    target.tvReplace = null;
    target.originalBorder = null;
    target.tvOriginal = null;
    target.enhanceBorder = null;
    target.tvEnhance = null;
    target.blackWhiteBorder = null;
    target.tvBlackWhite = null;
    target.sharpenBorder = null;
    target.tvSharpen = null;
    target.grayBorder = null;
    target.tvGray = null;
    target.clEditorMenu = null;
    target.clCropMenu = null;
    target.tvSmartCrop = null;
    target.tvFullCrop = null;
    target.ivCropView = null;
    target.viewPager2 = null;

    // Each listener captures the target, so it is removed before the reference is dropped;
    // otherwise a view that outlives this binder would keep calling onClick on the cleared
    // activity.
    ivOriginalPicView.setOnClickListener(null);
    ivOriginalPicView = null;
    ivEnhancePicView.setOnClickListener(null);
    ivEnhancePicView = null;
    ivBlackWhitePicView.setOnClickListener(null);
    ivBlackWhitePicView = null;
    ivSharpenPicView.setOnClickListener(null);
    ivSharpenPicView = null;
    ivGrayPicView.setOnClickListener(null);
    ivGrayPicView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvReplaceView.setOnClickListener(null);
    tvReplaceView = null;
    tvSmartCropView.setOnClickListener(null);
    tvSmartCropView = null;
    tvFullCropView.setOnClickListener(null);
    tvFullCropView = null;
    // Click-only views like this one have no target field, so this is the only place their
    // listener is detached.
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    llExportView.setOnClickListener(null);
    llExportView = null;
    tvRotateLeftView.setOnClickListener(null);
    tvRotateLeftView = null;
    tvCropView.setOnClickListener(null);
    tvCropView = null;
    tvRotateRightView.setOnClickListener(null);
    tvRotateRightView = null;
    ivNextPageView.setOnClickListener(null);
    ivNextPageView = null;
    ivPreviousPageView.setOnClickListener(null);
    ivPreviousPageView = null;
    tvCancelCropView.setOnClickListener(null);
    tvCancelCropView = null;
    tvDoneCropView.setOnClickListener(null);
    tvDoneCropView = null;
  }
}
