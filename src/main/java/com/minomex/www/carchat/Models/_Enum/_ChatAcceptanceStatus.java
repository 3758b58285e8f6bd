/*
 * Invitation outcome for a chat. Each constant carries an int matching its Gson @SerializedName
 * string and a readable description.
 */
package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Means Invitation for Chat Accepted or Rejected
 */
public enum _ChatAcceptanceStatus {
    /**
     * Gson writes and reads these as the strings "0" to "4", and an unknown string yields null.
     * Chat_Ended's description is "Chat Ended", with a space.
     */
    @SerializedName("0") Invited(0,"Invited"),
    @SerializedName("1") Accepted(1,"Accepted"),
    @SerializedName("2") Rejected(2,"Rejected"),
    @SerializedName("3") Chat_Ended(3,"Chat Ended"),
    @SerializedName("4") Declined(4,"Declined");

    private int value;
    private String description;

    _ChatAcceptanceStatus(int value, String description){
        this.value = value;
        this.description = description;
    }

    public int getValue(){
        return this.value;
    }

    public String getDescription(){
        return this.description;
    }
}
