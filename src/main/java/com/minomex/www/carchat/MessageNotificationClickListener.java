/*
 * Click handler for a new-message banner. It stores the activity, the message and a subscriber id;
 * on click it logs under MainActivity's tag and opens the chat through notifyNewMessage with the
 * message's chatId.
 */
package com.minomex.www.carchat;

import android.util.Log;
import android.view.View;

import com.minomex.www.carchat.Models.Chat.ChatMessageData;

class MessageNotificationClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final ChatMessageData chatMessage;
    final String subscriberId;
    MessageNotificationClickListener(MainActivity mainActivity, ChatMessageData chatMessage, String subscriberId) {
        this.mainActivity = mainActivity;
        this.chatMessage = chatMessage;
        this.subscriberId = subscriberId;
    }
    @Override
    public void onClick(View v) {
        Log.d("____Main_Activity__", "New message notification call...");
        mainActivity.notifyNewMessage(chatMessage.chatId, subscriberId);
    }
}
