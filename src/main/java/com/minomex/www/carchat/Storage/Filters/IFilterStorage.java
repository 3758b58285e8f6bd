/*
 * Contract for saving and loading the visit filter and chat filter objects, each with a paired
 * store and get call.
 */
package com.minomex.www.carchat.Storage.Filters;

import com.minomex.www.carchat.Models.Chat.ChatFilterData;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;

public interface IFilterStorage {
    void storeVisitFilterData(VisitFilterData data);
    VisitFilterData getVisitFilterData();

    void storeChatFilterData(ChatFilterData data);
    ChatFilterData getChatFilterData();

}
