package com.minomex.www.carchat.Storage.OperatorChat;

import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One operator-to-operator message, keyed by time (ms).
 * Stored and read through OperatorChatData_Table.
 */
public class OperatorChatData extends BaseModel {

    public int id;
    public long time;
    public String subscriberID;
    public String senderID;
    public String receiverID;
    public String message;
    public boolean isRead;
    public _ChatMessageType messageType;
}
