/*
 * Holds the chat search request values that onSearchClick fills and sends through
 * RestServices.chatSearchRequest; null ids and operator mean no filter.
 */
package com.minomex.www.carchat.UI.ChatSearch;

import com.minomex.www.carchat.Models._Enum._ChatStatusType;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;

public class ChatSearchParam {
    public _ChatStatusType Chatstatus;
    public _VisitorConnection ChatMode;
    public String StartDate;
    public String EndDate;
    public String SubscriberId;
    public String siteId;
    public String OperatorUserName;
}
