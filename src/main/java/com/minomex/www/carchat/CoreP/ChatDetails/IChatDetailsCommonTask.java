package com.minomex.www.carchat.CoreP.ChatDetails;

import com.minomex.www.carchat.Models._Enum._ChatType;

/**
 * Results of ending a chat and of setting its chat type.
 */
public interface IChatDetailsCommonTask {
    void onChatEndSuccess(String message);

    void onChatEndFail(String message);

    void onSetChatTypeSuccess(String message, _ChatType selectedChatType);

    void onSetChatTypeFail(String message);
}
