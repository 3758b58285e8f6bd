/*
 * Declares storage operations for wiping the local database and reading chat history messages for
 * a subscriber id.
 */
package com.minomex.www.carchat.Storage;

import com.minomex.www.carchat.Adapters.ChatAdapter.ChatMessageItems;

import java.util.ArrayList;

public interface IStorageManager
{

    void clearDatabase();

    ArrayList<ChatMessageItems> getChatHistoryMessages(String subscriberId);

}
