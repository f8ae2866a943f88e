/*
 * Connects the camera screen's layout to a CameraActivity: the constructor looks up each required
 * view in the source view, stores it in the activity's fields and routes seven views' clicks to
 * the activity's single onClick method. Views that get a listener are also kept in this object's
 * own fields. unbind must come after the constructor and may run only once; it clears the
 * activity's view fields, detaches those listeners and drops every reference held here.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wz7.txr1.bqw.view.CameraTabView;
import com.wz7.txr1.bqw.view.GridLineView;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity that listeners and unbind reach; unbind sets it to null, and that null is
   * how a second unbind call is detected.
   */
  public CameraActivity target;

  /**
   * Fields ending in View keep each clicked view so unbind can remove its listener later;
   * ivPageBack has no matching activity field, so this object holds its only reference.
   */
  public View ivGridView;

  public View ivFlashView;

  public View ivTakePictureView;

  public View tvNextView;

  public View lnAlbumView;

  public View tvImportDocView;

  public View ivPageBackView;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.ivGrid, "field 'ivGrid' and method 'onClick'");
    // castView checks that the view is an ImageView before it is assigned, so a layout with the
    // wrong widget type fails here rather than at first use.
    target.ivGrid = Utils.castView(view, R.id.ivGrid, "field 'ivGrid'", ImageView.class);
    ivGridView = view;
    // Every click listener here calls the same target.onClick, so the activity must tell the seven
    // views apart by the View it receives; the debouncing base class lets rapid repeated clicks
    // through only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFlash, "field 'ivFlash' and method 'onClick'");
    target.ivFlash = Utils.castView(view, R.id.ivFlash, "field 'ivFlash'", ImageView.class);
    ivFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views the activity uses without a click handler are found and type-checked in one call.
    target.viewFinder = Utils.findRequiredViewAsType(source, R.id.viewFinder, "field 'viewFinder'", PreviewView.class);
    target.gridLineView = Utils.findRequiredViewAsType(source, R.id.gridLineView, "field 'gridLineView'", GridLineView.class);
    target.tvSwitchTip = Utils.findRequiredViewAsType(source, R.id.tvSwitchTip, "field 'tvSwitchTip'", TextView.class);
    target.cameraTabView = Utils.findRequiredViewAsType(source, R.id.cameraTabView, "field 'cameraTabView'", CameraTabView.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ivAlbum, "field 'ivAlbum'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivTakePicture, "field 'ivTakePicture' and method 'onClick'");
    target.ivTakePicture = Utils.castView(view, R.id.ivTakePicture, "field 'ivTakePicture'", ImageView.class);
    ivTakePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.clMultiPreview = Utils.findRequiredViewAsType(source, R.id.clMultiPreview, "field 'clMultiPreview'", ConstraintLayout.class);
    target.rvPhotoContent = Utils.findRequiredViewAsType(source, R.id.rvPhotoContent, "field 'rvPhotoContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lnAlbum, "field 'lnAlbum' and method 'onClick'");
    target.lnAlbum = Utils.castView(view, R.id.lnAlbum, "field 'lnAlbum'", LinearLayout.class);
    lnAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // viewPoint is looked up without a type check and stored as a plain View.
    target.viewPoint = Utils.findRequiredView(source, R.id.viewPoint, "field 'viewPoint'");
    target.clBottomMenu = Utils.findRequiredViewAsType(source, R.id.clBottomMenu, "field 'clBottomMenu'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tvImportDoc, "field 'tvImportDoc' and method 'onClick'");
    target.tvImportDoc = Utils.castView(view, R.id.tvImportDoc, "field 'tvImportDoc'", TextView.class);
    tvImportDocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTextOcr = Utils.findRequiredViewAsType(source, R.id.tvTextOcr, "field 'tvTextOcr'", TextView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.tvAlbum, "field 'tvAlbum'", TextView.class);
    // ivPageBack binds only a listener and no activity field, so the error description mentions
    // just the method.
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
    CameraActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means even a call that fails partway cannot be repeated.
    this.target = null;

    // Nulling the activity's fields drops its references to views from a layout that is being
    // discarded.
    target.ivGrid = null;
    target.ivFlash = null;
    target.viewFinder = null;
    target.gridLineView = null;
    target.tvSwitchTip = null;
    target.cameraTabView = null;
    target.ivAlbum = null;
    target.ivTakePicture = null;
    target.clMultiPreview = null;
    target.rvPhotoContent = null;
    target.tvNext = null;
    target.lnAlbum = null;
    target.viewPoint = null;
    target.clBottomMenu = null;
    target.tvImportDoc = null;
    target.tvTextOcr = null;
    target.tvAlbum = null;

    // Each anonymous listener captured the activity, so detaching them stops the views from
    // keeping the activity reachable.
    ivGridView.setOnClickListener(null);
    ivGridView = null;
    ivFlashView.setOnClickListener(null);
    ivFlashView = null;
    ivTakePictureView.setOnClickListener(null);
    ivTakePictureView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    lnAlbumView.setOnClickListener(null);
    lnAlbumView = null;
    tvImportDocView.setOnClickListener(null);
    tvImportDocView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
  }
}
