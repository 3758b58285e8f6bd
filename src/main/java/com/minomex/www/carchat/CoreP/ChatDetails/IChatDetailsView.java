/*
 * View operations the chat details presenter drives, on top of the base UI operations: send-area
 * state, SignalR send progress, toolbar title, conference refresh and video chat results.
 */
package com.minomex.www.carchat.CoreP.ChatDetails;

import com.minomex.www.carchat.UI.IBaseUIOperation;

public interface IChatDetailsView extends IBaseUIOperation {
    void disableOperatorMessageSendSection (boolean isHidden);
    void refreshView();
    void hideSendingProgressWithFail();
    void hideSendingProgressWithSuccess();
    void setToolbarTitle(String visitorName, String visitorLocation);
    void launchMainScreen();
    void refreshConference();

    void videoChatStartSuccess(String message, String requestId, String visitorId);

    void videoChatEndSuccess(String message);
}
