/*
 * Connects ChangeStatusInfoActivity's two @BindView fields to views under a root view, and clears
 * them again. The one-argument constructor uses the window's decor view as that root.
 * findRequiredViewAsType looks up each id and casts it to the field type, failing if the view is
 * missing or has another type. unbind may run only once.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class ChangeStatusInfoActivity_ViewBinding implements Unbinder {
  private ChangeStatusInfoActivity target;

  @UiThread
  public ChangeStatusInfoActivity_ViewBinding(ChangeStatusInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeStatusInfoActivity_ViewBinding(ChangeStatusInfoActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.txtInfoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'txtInfoText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeStatusInfoActivity target = this.target;
    // Dropping the target reference before nulling the fields means a second unbind throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.txtInfoText = null;
  }
}
