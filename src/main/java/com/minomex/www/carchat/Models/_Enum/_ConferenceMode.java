/*
 * Ways internal users join an active chat. Each constant has an int and a description.
 */
package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Describes how internal users are interated with an active, external chat session.
 */
public enum  _ConferenceMode {
    @SerializedName("0") None(0,"None"),
    @SerializedName("1") Monitor(1,"Monitor"),
    @SerializedName("2") Whisper(2,"Whisper"),
    @SerializedName("3") AddToChat(3,"AddToChat"),
    @SerializedName("4") Transfer(4,"Transfer"),
    @SerializedName("5") TakeOver(5,"Take Over"),
    Prospect(5,"Prospect"),
    @SerializedName("6") Assistance(6,"Assistance"),
    @SerializedName("7") Ended(7,"Ended");


    private int value;
    private String description;

    _ConferenceMode(int value,String description){
        this.value = value;
        this.description = description;
    }

    public int getValue(){
        return value;
    }


    public String getDescription() {
        return description;
    }
}
