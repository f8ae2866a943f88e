/*
 * Binds the views of a DocDetailActivity and routes their clicks to it. The constructor looks up
 * each view by id in source, stores eight of them in the activity's fields, and connects six
 * clickable views to the one target.onClick. It keeps its own references to those six so that
 * unbind can detach their listeners later. The constructor runs first, and unbind may run at most
 * once per binding.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DocDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value is how unbind detects that it has
   * already run.
   */
  public DocDetailActivity target;

  /**
   * Kept only so unbind can remove the listeners. tvSave and ivMoreMenu are also stored on the
   * activity, while the other four clickable views are held only here.
   */
  public View saveView;
  public View moreMenuView;
  public View editorContentView;
  public View shareWordView;
  public View copyContentView;
  public View pageBackView;

  @UiThread
  public DocDetailActivity_ViewBinding(final DocDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvFileTime = Utils.findRequiredViewAsType(source, R.id.tvFileTime, "field 'tvFileTime'", TextView.class);
    target.etContentView = Utils.findRequiredViewAsType(source, R.id.etContentView, "field 'etContentView'", EditText.class);
    target.slContentView = Utils.findRequiredViewAsType(source, R.id.slContentView, "field 'slContentView'", ScrollView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    // Looked up first as a plain View so that one object serves both the tvSave field cast below
    // and the click listener. The description string names both uses for the error raised when the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    saveView = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // so rapid taps reach target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.clBottomMenu = Utils.findRequiredViewAsType(source, R.id.clBottomMenu, "field 'clBottomMenu'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivMoreMenu, "field 'ivMoreMenu' and method 'onClick'");
    target.ivMoreMenu = Utils.castView(view, R.id.ivMoreMenu, "field 'ivMoreMenu'", ImageView.class);
    moreMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These last four views get no activity field, only a click route, so the description mentions
    // just the method.
    view = Utils.findRequiredView(source, R.id.tvEditorContent, "method 'onClick'");
    editorContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShareWord, "method 'onClick'");
    shareWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCopyContent, "method 'onClick'");
    copyContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    pageBackView = view;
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
    DocDetailActivity target = this.target;
    // The target is copied to a local and the field is nulled first, so a second unbind fails at
    // once with this exception instead of touching cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.tvFileTime = null;
    target.etContentView = null;
    target.slContentView = null;
    target.tvContent = null;
    target.tvSave = null;
    target.clBottomMenu = null;
    target.ivMoreMenu = null;

    // Removing each listener drops the listener's hold on target before the view reference itself
    // is released.
    saveView.setOnClickListener(null);
    saveView = null;
    moreMenuView.setOnClickListener(null);
    moreMenuView = null;
    editorContentView.setOnClickListener(null);
    editorContentView = null;
    shareWordView.setOnClickListener(null);
    shareWordView = null;
    copyContentView.setOnClickListener(null);
    copyContentView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
