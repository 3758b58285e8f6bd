package com.minomex.www.carchat.CoreP.Chat;

import com.minomex.www.carchat.Models.Chat.MinimalChatData;

import java.util.ArrayList;

/**
 * Result of one page of the chat history search.
 */
public interface IChatHistoryData {
    void onChatHistoryDataSuccess(ArrayList<MinimalChatData> minimalChatDataArrayList);

    void onChatHistoryDataFail(String reason);
}
