/*
 * Wires an AddOnlineScheduleActivity to its layout. The toolbar, the from and to time rows, and
 * the four time and mode labels are looked up by id and stored in the activity's fields, and each
 * row gets a click listener that calls setFromTime or setToTime. unbind reverses this and may run
 * only once. Afterwards the activity's fields stay null until they are bound again.
 */
package com.minomex.www.carchat.Layout_Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class AddOnlineScheduleActivity_ViewBinding implements Unbinder {
  private AddOnlineScheduleActivity target;

  private View view2131362026;

  private View view2131362033;

  @UiThread
  public AddOnlineScheduleActivity_ViewBinding(AddOnlineScheduleActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddOnlineScheduleActivity_ViewBinding(final AddOnlineScheduleActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.layout_from_time, "field 'layoutFrom' and method 'setFromTime'");
    target.layoutFrom = Utils.castView(view, R.id.layout_from_time, "field 'layoutFrom'", LinearLayout.class);
    view2131362026 = view;
    // Taps pass through a debouncing listener, which ignores rapid repeat clicks, before reaching
    // setFromTime and its time picker dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setFromTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_to_time, "field 'layoutTo' and method 'setToTime'");
    target.layoutTo = Utils.castView(view, R.id.layout_to_time, "field 'layoutTo'", LinearLayout.class);
    view2131362033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setToTime();
      }
    });
    target.textViewFromTime = Utils.findRequiredViewAsType(source, R.id.tv_from_time, "field 'textViewFromTime'", TextView.class);
    target.textViewFromMode = Utils.findRequiredViewAsType(source, R.id.tv_from_mode, "field 'textViewFromMode'", TextView.class);
    target.textViewToTime = Utils.findRequiredViewAsType(source, R.id.tv_to_time, "field 'textViewToTime'", TextView.class);
    target.textViewToMode = Utils.findRequiredViewAsType(source, R.id.tv_to_mode, "field 'textViewToMode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddOnlineScheduleActivity target = this.target;
    // Calling unbind a second time throws here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.layoutFrom = null;
    target.layoutTo = null;
    target.textViewFromTime = null;
    target.textViewFromMode = null;
    target.textViewToTime = null;
    target.textViewToMode = null;

    // The two row views are kept in their own fields, so their listeners can still be removed
    // after the activity's fields were nulled above.
    view2131362026.setOnClickListener(null);
    view2131362026 = null;
    view2131362033.setOnClickListener(null);
    view2131362033 = null;
  }
}
