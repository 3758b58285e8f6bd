/*
 * Connects an AboutActivity's annotated fields and its feedback click handler to views found by
 * id, and later undoes that. The constructor fills the fields and installs a listener whose clicks
 * call sendFeedback. unbind nulls those fields, removes the listener and clears its own
 * references, and may run only once per binding.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131362234;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no view given, lookups run against the activity window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.versionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'versionText'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.send_feedback, "field 'sendFeedback' and method 'sendFeedback'");
    target.sendFeedback = Utils.castView(view, R.id.send_feedback, "field 'sendFeedback'", Button.class);
    view2131362234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionText = null;
    target.mToolbar = null;
    target.sendFeedback = null;

    // The button is kept in its own field, so its listener can still be removed after the
    // activity's field was nulled above.
    view2131362234.setOnClickListener(null);
    view2131362234 = null;
  }
}
