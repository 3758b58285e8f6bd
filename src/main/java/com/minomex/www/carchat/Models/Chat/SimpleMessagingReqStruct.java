package com.minomex.www.carchat.Models.Chat;

import com.minomex.www.carchat.Models._Enum._ChatMessageType;

/**
 * A message from this operator to another one, sent through the hub as JSON.
 */
public class SimpleMessagingReqStruct {
    public String Message;
    public _ChatMessageType MessageType;
    public String SendTo;
}
