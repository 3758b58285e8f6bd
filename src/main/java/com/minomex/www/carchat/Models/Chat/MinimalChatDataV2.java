/*
 * Summary row for one chat: start date, status, visitor and operator identity, lead type and
 * submission flag, visitor location, and the subscriber and site it belongs to.
 */
package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._LeadType;

import java.util.Date;

public class MinimalChatDataV2 {
    public String chatID;
    public Date chatStartDate;
    public _ChatStatus chatStatus;
    public String visitorName;
    public String visitorQuestion;
    public String operatorUserID;
    public String operatorDisplayName;
    public _LeadType leadType;
    public String sessionID;
    /**
     * A primitive, so it reads false until set rather than null.
     */
    public boolean isLeadSubmitted;
    public String country;
    public String city;
    public String region;
    public String subscriberID;
    public String subscriberName;
    public String siteID;
}
