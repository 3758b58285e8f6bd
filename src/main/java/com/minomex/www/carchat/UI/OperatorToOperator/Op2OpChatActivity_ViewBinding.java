/*
 * Binds the activity's view fields to views looked up by id under a root view, and sets them back
 * to null on unbind. The one-argument constructor searches the activity window's decor view, while
 * the two-argument one takes any root. Unbinding works only once per binding.
 */
package com.minomex.www.carchat.UI.OperatorToOperator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;

public class Op2OpChatActivity_ViewBinding implements Unbinder {
  private Op2OpChatActivity target;

  @UiThread
  public Op2OpChatActivity_ViewBinding(Op2OpChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Op2OpChatActivity_ViewBinding(Op2OpChatActivity target, View source) {
    this.target = target;

    // Each lookup is required: the quoted field name is used in the error raised when the id is
    // missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.chatMessageListView = Utils.findRequiredViewAsType(source, R.id.ooc_message_list_view, "field 'chatMessageListView'", ListView.class);
    target.chatInputText = Utils.findRequiredViewAsType(source, R.id.ooc_chat_input_text, "field 'chatInputText'", EditText.class);
    target.sendMessage = Utils.findRequiredViewAsType(source, R.id.ooc_send_message, "field 'sendMessage'", ImageButton.class);
    target.chatMessagePanel = Utils.findRequiredViewAsType(source, R.id.ooc_chat_actions, "field 'chatMessagePanel'", RelativeLayout.class);
    target.progressBarSend = Utils.findRequiredViewAsType(source, R.id.ooc_sending_progress_bar, "field 'progressBarSend'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Op2OpChatActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views once unbound.
    target.mToolbar = null;
    target.chatMessageListView = null;
    target.chatInputText = null;
    target.sendMessage = null;
    target.chatMessagePanel = null;
    target.progressBarSend = null;
  }
}
