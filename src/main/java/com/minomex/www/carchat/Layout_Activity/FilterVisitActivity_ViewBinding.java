/*
 * Connects FilterVisitActivity's five @BindView fields, the toolbar and four filter-summary
 * TextViews, to views under a root view. The one-argument constructor uses the window's decor view
 * as that root. findRequiredViewAsType looks up each id and casts it, failing if the view is
 * missing or has another type. unbind clears the same five fields so the activity no longer holds
 * them, and it may run only once.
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

public class FilterVisitActivity_ViewBinding implements Unbinder {
  private FilterVisitActivity target;

  @UiThread
  public FilterVisitActivity_ViewBinding(FilterVisitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterVisitActivity_ViewBinding(FilterVisitActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.subNameData = Utils.findRequiredViewAsType(source, R.id.txt_subscriber_name_filter_data, "field 'subNameData'", TextView.class);
    target.siteNameData = Utils.findRequiredViewAsType(source, R.id.txt_site_name_filter_data, "field 'siteNameData'", TextView.class);
    target.locationData = Utils.findRequiredViewAsType(source, R.id.txt_location_filter_data, "field 'locationData'", TextView.class);
    target.statusData = Utils.findRequiredViewAsType(source, R.id.txt_status_filter_data, "field 'statusData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterVisitActivity target = this.target;
    // Dropping the target reference before nulling the fields means a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.subNameData = null;
    target.siteNameData = null;
    target.locationData = null;
    target.statusData = null;
  }
}
