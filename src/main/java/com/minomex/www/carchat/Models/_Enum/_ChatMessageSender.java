/*
 * Sender kinds for a chat message. Each pairs an int, equal to its @SerializedName string, with a
 * description that repeats the constant name.
 */
package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Who is the sender(e.g system/server or operator or visitor etc) means sender type
 */
public enum _ChatMessageSender {


    /**
     * Gson maps "0" to Invalid through "4" to Automated; any other string deserializes to null,
     * not Invalid.
     */
    @SerializedName("0") Invalid(0,"Invalid"),
    @SerializedName("1") System(1,"System"),
    @SerializedName("2") Operator(2,"Operator"),
    @SerializedName("3") Visitor(3,"Visitor"),
    @SerializedName("4") Automated(4,"Automated");


    private int value;
    private String description;

    _ChatMessageSender(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return this.value;
    }

    public String getDescription(){
        return this.description;
    }
}
