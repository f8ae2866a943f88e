/*
 * Looks up the splash container under the source view and assigns it to SplashActivity.container,
 * throwing if it is missing. unbind sets the field back to null and may run only once; a second
 * call throws IllegalStateException.
 */
package com.wz7.txr1.bqw;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  public SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.splashContainer, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this is null, SplashActivity's late callbacks see container as null and return early.
    target.container = null;
  }
}
