/*
 * Connects SettingsActivity's four view fields to views found by id under a root view, and unbind
 * clears them again. The field description given to each lookup appears in the exception thrown
 * when a required view is missing or has the wrong type.
 */
package com.minomex.www.carchat.UI.Settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Searches the whole window by using its decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.txtOnlineSchedule = Utils.findRequiredViewAsType(source, R.id.txt_online_schedule_data, "field 'txtOnlineSchedule'", TextView.class);
    target.chkSiteMonitoring = Utils.findRequiredViewAsType(source, R.id.checkbox_site_monitoring, "field 'chkSiteMonitoring'", CheckBox.class);
    target.chkCannedMessage = Utils.findRequiredViewAsType(source, R.id.checkbox_canned_message, "field 'chkCannedMessage'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Unbinding twice throws IllegalStateException, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.txtOnlineSchedule = null;
    target.chkSiteMonitoring = null;
    target.chkCannedMessage = null;
  }
}
