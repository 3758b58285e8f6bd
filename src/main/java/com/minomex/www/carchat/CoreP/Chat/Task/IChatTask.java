/*
 * Contract for the chat network operations a presenter uses: history search, joining a conference,
 * starting a chat and enabling translation, each reporting through its callback argument.
 */
package com.minomex.www.carchat.CoreP.Chat.Task;

import com.minomex.www.carchat.CoreP.Chat.IChatHistoryData;
import com.minomex.www.carchat.CoreP.Chat.IConferenceConnectCallback;
import com.minomex.www.carchat.CoreP.IWebCallback;
import com.minomex.www.carchat.Models.Chat.MobileChatSearchParam;
import com.minomex.www.carchat.Models.VObject;

import java.util.ArrayList;

public interface IChatTask {
    void searchChatHistory(IChatHistoryData callback, MobileChatSearchParam param);

    void connectConference(IConferenceConnectCallback callback, ArrayList<VObject> params);

    void startChat(String chatID, ChatTask.IChatTaskCallback startChatResponse);

    void enableTranslation(String chatID, IWebCallback enabledTCallback);
}
