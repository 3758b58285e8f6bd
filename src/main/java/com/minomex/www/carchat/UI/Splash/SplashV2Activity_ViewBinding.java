/*
 * Connects the activity's three view fields to views in its layout and later releases them. The
 * one-argument constructor uses the window's decor view as the root. Each lookup goes by resource
 * id and expected type, and fails with an error naming the field when the view is missing. unbind
 * clears the fields and may run only once.
 */
package com.minomex.www.carchat.UI.Splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class SplashV2Activity_ViewBinding implements Unbinder {
  private SplashV2Activity target;

  @UiThread
  public SplashV2Activity_ViewBinding(SplashV2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashV2Activity_ViewBinding(SplashV2Activity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.splash_loader_v2, "field 'progressBar'", ProgressBar.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.splash_relative_layout, "field 'relativeLayout'", RelativeLayout.class);
    target.tvLoadingMessage = Utils.findRequiredViewAsType(source, R.id.tv_loading_message, "field 'tvLoadingMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashV2Activity target = this.target;
    // target was nulled by the first unbind, so a second call is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.relativeLayout = null;
    target.tvLoadingMessage = null;
  }
}
