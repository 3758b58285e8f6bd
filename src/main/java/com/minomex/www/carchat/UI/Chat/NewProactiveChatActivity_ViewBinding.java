/*
 * Assigns each view field of NewProactiveChatActivity from the view with the matching id, and
 * clears those fields again on unbind. The one-argument constructor uses the activity window's
 * decor view as the root to search. Every lookup is required, so a missing id or a view of another
 * type throws an exception naming the field. unbind can run only once.
 */
package com.minomex.www.carchat.UI.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class NewProactiveChatActivity_ViewBinding implements Unbinder {
  private NewProactiveChatActivity target;

  @UiThread
  public NewProactiveChatActivity_ViewBinding(NewProactiveChatActivity target) {
    // Searches the whole window, so the content view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewProactiveChatActivity_ViewBinding(NewProactiveChatActivity target, View source) {
    this.target = target;

    // Each id must exist under source and be an instance of the given class. The quoted text names
    // the field in the error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.txtWarningView = Utils.findRequiredViewAsType(source, R.id.npc_txt_warning, "field 'txtWarningView'", TextView.class);
    target.ddlSubscriberName = Utils.findRequiredViewAsType(source, R.id.npc_ms_subscriber_name, "field 'ddlSubscriberName'", MaterialSpinner.class);
    target.ddlSiteName = Utils.findRequiredViewAsType(source, R.id.npc_ms_site_name, "field 'ddlSiteName'", MaterialSpinner.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.npc_edt_name, "field 'name'", EditText.class);
    target.subName = Utils.findRequiredViewAsType(source, R.id.npc_edt_sub_name, "field 'subName'", EditText.class);
    target.siteName = Utils.findRequiredViewAsType(source, R.id.npc_edt_site_name, "field 'siteName'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.npc_edt_visitor_phone, "field 'phone'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.npc_edt_message, "field 'message'", EditText.class);
    target.chkAgreeTerm = Utils.findRequiredViewAsType(source, R.id.npc_chk_agree_term, "field 'chkAgreeTerm'", CheckBox.class);
    target.txtSendInviteWarning = Utils.findRequiredViewAsType(source, R.id.npc_txt_sms_invite_confirm, "field 'txtSendInviteWarning'", TextView.class);
    target.btnSendInvite = Utils.findRequiredViewAsType(source, R.id.npc_btn_send_invite, "field 'btnSendInvite'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewProactiveChatActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means later calls fail fast, even though the fields are only
    // cleared below.
    this.target = null;

    // Nulling the fields lets the activity release its views. Any use of them after unbind will
    // hit null.
    target.mToolbar = null;
    target.txtWarningView = null;
    target.ddlSubscriberName = null;
    target.ddlSiteName = null;
    target.name = null;
    target.subName = null;
    target.siteName = null;
    target.phone = null;
    target.message = null;
    target.chkAgreeTerm = null;
    target.txtSendInviteWarning = null;
    target.btnSendInvite = null;
  }
}
