/*
 * Connects each @BindView field of ChatSearchActivity to its view in the inflated layout by id,
 * and unbind sets them all back to null. The constructor must run after the activity's content
 * view is set, which onCreate does before calling ButterKnife.bind.
 */
package com.minomex.www.carchat.UI.ChatSearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

/**
 * Keeps the activity it bound so that unbind can clear the same fields once.
 */
public class ChatSearchActivity_ViewBinding implements Unbinder {
  private ChatSearchActivity target;

  @UiThread
  public ChatSearchActivity_ViewBinding(ChatSearchActivity target) {
    // Looks up views under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSearchActivity_ViewBinding(ChatSearchActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or its view is not of the given type; the quoted
    // field name identifies which binding failed.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.rbGroupChatCoverage = Utils.findRequiredViewAsType(source, R.id.acs_rb_group_chat_coverage, "field 'rbGroupChatCoverage'", RadioGroup.class);
    target.rbMissedChat = Utils.findRequiredViewAsType(source, R.id.acs_rb_missed_chat, "field 'rbMissedChat'", RadioButton.class);
    target.rbCompletedChat = Utils.findRequiredViewAsType(source, R.id.acs_rb_completed_chat, "field 'rbCompletedChat'", RadioButton.class);
    target.tbWeb = Utils.findRequiredViewAsType(source, R.id.acs_toggle_web, "field 'tbWeb'", ToggleButton.class);
    target.tbSMS = Utils.findRequiredViewAsType(source, R.id.acs_toggle_sms, "field 'tbSMS'", ToggleButton.class);
    target.tbFacebook = Utils.findRequiredViewAsType(source, R.id.acs_toggle_facebook, "field 'tbFacebook'", ToggleButton.class);
    target.ddlDateRange = Utils.findRequiredViewAsType(source, R.id.acs_ddl_date_range, "field 'ddlDateRange'", MaterialBetterSpinner.class);
    target.ddlSubscriberName = Utils.findRequiredViewAsType(source, R.id.acs_ddl_sub_name, "field 'ddlSubscriberName'", MaterialBetterSpinner.class);
    target.ddlSiteName = Utils.findRequiredViewAsType(source, R.id.acs_ddl_site_name, "field 'ddlSiteName'", MaterialBetterSpinner.class);
    target.ddlOperatorName = Utils.findRequiredViewAsType(source, R.id.acs_ddl_operator_name, "field 'ddlOperatorName'", MaterialBetterSpinner.class);
    target.btnApplySearch = Utils.findRequiredViewAsType(source, R.id.acs_btn_search, "field 'btnApplySearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSearchActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, every bound field in the activity is null, so any later use of them there
    // would fail.
    target.mToolbar = null;
    target.rbGroupChatCoverage = null;
    target.rbMissedChat = null;
    target.rbCompletedChat = null;
    target.tbWeb = null;
    target.tbSMS = null;
    target.tbFacebook = null;
    target.ddlDateRange = null;
    target.ddlSubscriberName = null;
    target.ddlSiteName = null;
    target.ddlOperatorName = null;
    target.btnApplySearch = null;
  }
}
