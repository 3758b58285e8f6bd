package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * this represents from where this chat texts come from i.e from User?/Visitor?/System?/Automated?
 */
public enum _SenderType_ChatMsg {
    /**
     * Codes 0 to 4 mirror _ChatMessageSender. ChatText uses this type, while ChatMessageData uses
     * _ChatMessageSender.
     */
    @SerializedName("0") Invalid(0),
    @SerializedName("1") System(1),
    @SerializedName("2") Operator(2),
    @SerializedName("3") Visitor(3),
    @SerializedName("4") Automated(4);

    private int value;

    _SenderType_ChatMsg(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
