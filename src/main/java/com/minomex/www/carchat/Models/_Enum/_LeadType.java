/*
 * Lead classifications with an int and display text; for example, Elead is 1 and shows as "Email
 * Lead".
 */
package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Chat Leads are submitted with a Subscriber-defined classification.
 */
public enum  _LeadType {
    /**
     * Gson reads and writes the annotation strings "0" to "4"; other strings give null.
     */
    @SerializedName("0") None(0,"None"),
    @SerializedName("1") Elead(1,"Email Lead"),
    @SerializedName("2") Plead(2,"Phone Lead"),
    @SerializedName("3") VIPlead(3,"VIP Lead"),
    @SerializedName("4") Query(4,"Query");

    private int value;
    private String description;

    _LeadType(int value,String description){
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
