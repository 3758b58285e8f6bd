package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Each chat session is attended by a single Owner and can be followed by different Participants.
 *  API can query the status of its current participation in a session.
 */
public enum _ChatParticipation {

    @SerializedName("0") None(0,"None"),
    @SerializedName("1") Owner(1,"Owner"),
    @SerializedName("2") Participant(2,"Participant"),
    @SerializedName("3") Monitor(3,"Monitor"),
    @SerializedName("4") Whisper(4,"Whisper");

    private int value;
    private String description;

    _ChatParticipation(int value,String description){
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
