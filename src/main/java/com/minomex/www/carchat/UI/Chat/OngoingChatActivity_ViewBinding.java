/*
 * Assigns the view fields of OngoingChatActivity from views found by id under a root view, and
 * clears them again on unbind. The fields cover the message list and input, a send button with its
 * progress bar, a panel of more options, a reconnect button, a bottom sheet, and a video chat card
 * with two frame containers and two toggles. The one-argument constructor searches the activity
 * window's decor view. Every lookup is required: a missing id or a wrong type throws an exception
 * naming the field, so any layout used with this activity must contain all of these ids. unbind
 * can run only once.
 */
package com.minomex.www.carchat.UI.Chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minomex.www.carchat.R;
import com.flipboard.bottomsheet.BottomSheetLayout;

public class OngoingChatActivity_ViewBinding implements Unbinder {
  private OngoingChatActivity target;

  @UiThread
  public OngoingChatActivity_ViewBinding(OngoingChatActivity target) {
    // The decor view covers the whole window, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OngoingChatActivity_ViewBinding(OngoingChatActivity target, View source) {
    this.target = target;

    // If any lookup below throws, the fields assigned before it keep their values.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbar'", Toolbar.class);
    target.chatMessageListView = Utils.findRequiredViewAsType(source, R.id.chat_message_listview, "field 'chatMessageListView'", ListView.class);
    target.chatInputText = Utils.findRequiredViewAsType(source, R.id.chat_input_text, "field 'chatInputText'", EditText.class);
    target.sendMessage = Utils.findRequiredViewAsType(source, R.id.send_message, "field 'sendMessage'", FloatingActionButton.class);
    target.typing = Utils.findRequiredViewAsType(source, R.id.visitor_typing_status, "field 'typing'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", ImageView.class);
    // Typed only as ViewGroup, so the more_option_layout element can be any kind of layout.
    target.hiddenPanel = Utils.findRequiredViewAsType(source, R.id.more_option_layout, "field 'hiddenPanel'", ViewGroup.class);
    target.sendProgressBar = Utils.findRequiredViewAsType(source, R.id.sending_progress_bar, "field 'sendProgressBar'", ProgressBar.class);
    target.chatMessageActionPanel = Utils.findRequiredViewAsType(source, R.id.chat_actions, "field 'chatMessageActionPanel'", RelativeLayout.class);
    target.btnReconnectFBSMS = Utils.findRequiredViewAsType(source, R.id.btn_reconnect_fb_sms, "field 'btnReconnectFBSMS'", Button.class);
    target.tokWidget = Utils.findRequiredViewAsType(source, R.id.tok_widget, "field 'tokWidget'", LinearLayout.class);
    // BottomSheetLayout comes from the Flipboard bottomsheet library, so the layout must use that
    // class for this id.
    target.blockBottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.block_bottom_sheet, "field 'blockBottomSheetLayout'", BottomSheetLayout.class);
    target.videoChatLayout = Utils.findRequiredViewAsType(source, R.id.video_chat_layout, "field 'videoChatLayout'", CardView.class);
    // Both frames are looked up even when no video chat is running, so they must exist in the
    // layout at all times.
    target.mPublisherViewContainer = Utils.findRequiredViewAsType(source, R.id.publisher_container, "field 'mPublisherViewContainer'", FrameLayout.class);
    target.mSubscriberViewContainer = Utils.findRequiredViewAsType(source, R.id.subscriber_container, "field 'mSubscriberViewContainer'", FrameLayout.class);
    target.videoPausePlayToggle = Utils.findRequiredViewAsType(source, R.id.video_play_pause_toggle, "field 'videoPausePlayToggle'", ToggleButton.class);
    target.micOffOnToggle = Utils.findRequiredViewAsType(source, R.id.video_mic_on_off_toggle, "field 'micOffOnToggle'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OngoingChatActivity target = this.target;
    // Guards against a second unbind, which would otherwise null fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen fields are set to null. Code in the activity that runs after unbind must not
    // touch them.
    target.mToolbar = null;
    target.chatMessageListView = null;
    target.chatInputText = null;
    target.sendMessage = null;
    target.typing = null;
    target.btnMore = null;
    target.hiddenPanel = null;
    target.sendProgressBar = null;
    target.chatMessageActionPanel = null;
    target.btnReconnectFBSMS = null;
    target.tokWidget = null;
    target.blockBottomSheetLayout = null;
    target.videoChatLayout = null;
    target.mPublisherViewContainer = null;
    target.mSubscriberViewContainer = null;
    target.videoPausePlayToggle = null;
    target.micOffOnToggle = null;
  }
}
