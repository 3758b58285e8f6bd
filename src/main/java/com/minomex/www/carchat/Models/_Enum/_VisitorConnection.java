package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * A visitor's connection to an active chat session can be initiated, and ultimately terminated,
 * in a number of different ways.
 */
public enum _VisitorConnection {

    @SerializedName("0") None(0, "None"),
    @SerializedName("1") SignalR(1, "SignalR"),
    @SerializedName("2") Polling(2, "Polling"),
    @SerializedName("3") SMS(3, "Sms"),
    @SerializedName("4") Facebook(4, "Facebook");

    private int value;
    private String description;

    _VisitorConnection(int value, String description){
        this.value = value;
        this.description = description;
    }

    public int getValue(){
        return value;
    }

    public String getDescription(){
        return description;
    }
}
