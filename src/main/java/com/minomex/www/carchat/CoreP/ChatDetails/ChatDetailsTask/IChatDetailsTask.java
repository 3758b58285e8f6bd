/*
 * Declares the chat-detail actions a caller can request: turning on auto-translation, starting,
 * operator-starting and ending a video chat, changing the chat type, blocking a visitor and ending
 * a chat. Every method returns void and takes an IAutoTranslation, IVideoChat,
 * IChatDetailsCommonTask or IBlockVisitor object alongside its data.
 */
package com.minomex.www.carchat.CoreP.ChatDetails.ChatDetailsTask;

import com.minomex.www.carchat.CoreP.ChatDetails.IAutoTranslation;
import com.minomex.www.carchat.CoreP.ChatDetails.IChatDetailsCommonTask;
import com.minomex.www.carchat.CoreP.ChatDetails.IVideoChat;
import com.minomex.www.carchat.CoreP.VisitorInfo.IBlockVisitor;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Types.VisitorBlockParams;

import java.util.ArrayList;

public interface IChatDetailsTask {
    void enableAutoTranslation(String chatId, IAutoTranslation task);

    /**
     * All three video-chat calls take the same kind of recipient list, a list of VObject entries.
     */
    void startVideoChat(IVideoChat task, ArrayList<VObject> recipients);
    void initVideoChatFromOperator(IVideoChat task, ArrayList<VObject> recipients);
    void endVideoChat(IVideoChat task, ArrayList<VObject> recipients);

    void setChatType(IChatDetailsCommonTask task, String chatId, _ChatType chatType);

    void blockVisitor(IBlockVisitor task, VisitorBlockParams blockParams);
    void endChat(IChatDetailsCommonTask task, String chatId, boolean isBlocked);
}
