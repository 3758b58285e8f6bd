/*
 * Holds one chat search result as public fields that storage fills and that the activity and
 * adapter read directly. The enums chatStatus, ChatMode and leadType decide the icon, lead label
 * and tap behaviour shown for the result.
 */
package com.minomex.www.carchat.UI.ChatSearch;

import com.minomex.www.carchat.Models._Enum._ChatStatusType;
import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;

import java.util.Date;

public class ChatSearchResultData {

    public String chatID;
    public String subscriberID;
    public String operatorSubscriberID;

    /**
     * Defaults to None, so an unset mode draws the web icon and opens as history on tap.
     */
    public _VisitorConnection ChatMode = _VisitorConnection.None;
    public String PhoneNumber;
    public String FaceBookUserId;
    public String SiteUrl;
    public String sessionId;

    public Date chatStartTime;
    public String OperatorUserName;
    public String operatorDisplayName;

    public String visitorSubscriberName;
    public String operatorUserID;
    public String city, region, country;
    public String siteID;

    public String visitorName;
    public String visitorSubscriberID;
    public _LeadType leadType;
    public String subscriberName;
    public boolean isLeadSubmitted;
    public String visitorMessage;
    /**
     * Drives the newest-first sort and the row's time text; both require it to be non-null.
     */
    public Date chatRequestTime;
    public boolean IsChatEndByVisitor;
    public _ChatStatusType chatStatus;

    /**
     * Leaves chatRequestTime null, so a caller must set it before the result is sorted or shown.
     */
    public ChatSearchResultData() {
    }

    /**
     * utcdate is milliseconds since the epoch, as Date(long) expects. The mode stays None and
     * chatID stays null, so a result made here opens as history with no chat id.
     */
    public ChatSearchResultData(String visitorname, String visitorphone, String visitorquestion, String subscribername, _ChatStatusType statustype, long utcdate) {
        this.visitorName = visitorname;
        this.PhoneNumber = visitorphone;
        this.visitorMessage = visitorquestion;
        this.subscriberName = subscribername;
        this.chatStatus = statustype;
        this.chatRequestTime = new Date(utcdate);
    }
}
