package com.minomex.www.carchat.Models.Chat;

/**
 * Invites a visitor to an SMS chat the operator starts.
 */
public class ProactiveNewSMSChatRequest {
    public String VisitorName;
    public String PhoneNumber;
    public String Message;
    public String SubscriberId;
    public String SiteId;
    public String OperatorUserName;

    public ProactiveNewSMSChatRequest(String visitorName, String phoneNumber, String message) {
        this.VisitorName = visitorName;
        this.PhoneNumber = phoneNumber;
        this.Message = message;
    }
}
