/*
 * Assigns BlockVisitorActivity.mToolbar from the view with ID toolbar_layout, and unbind sets it
 * back to null. The one-argument constructor searches the activity window's decor view. A second
 * unbind throws IllegalStateException because the stored target is already null.
 */
package com.minomex.www.carchat.UI.Visitor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class BlockVisitorActivity_ViewBinding implements Unbinder {
  private BlockVisitorActivity target;

  @UiThread
  public BlockVisitorActivity_ViewBinding(BlockVisitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlockVisitorActivity_ViewBinding(BlockVisitorActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockVisitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
