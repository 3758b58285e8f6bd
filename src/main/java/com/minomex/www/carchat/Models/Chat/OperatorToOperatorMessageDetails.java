package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._ChatMessageType;

/**
 * One message between two operators; MessageTime is in seconds.
 */
public class OperatorToOperatorMessageDetails {
    public String Receiver;
    public String SubscriberID;
    public String Sender;
    public String Message;
    public double MessageTime;
    public _ChatMessageType MessageType;
}
