package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;

import java.util.Date;

/**
 * One row of the chat history list, with the channel (ChatMode) the visitor chatted through.
 */
public class MinimalChatData {
    public String chatID;
    public Date chatStartDate;
    public String visitorName;
    public String visitorQuestion;
    public _LeadType leadType;
    public String country;
    public String city;
    public String region;
    public String subscriberID;
    public String subscriberName;
    public _VisitorConnection ChatMode;
}
