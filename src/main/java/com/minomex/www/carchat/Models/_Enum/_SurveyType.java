/*
 * Survey kinds, each with an int equal to its @SerializedName string.
 */
package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Types of Surveys (pre/post chat etc).
 */
public enum _SurveyType {
    @SerializedName("0") None(0),
    @SerializedName("1") PreChat(1),
    @SerializedName("2") PostChat(2),
    @SerializedName("3") Offline(3),
    @SerializedName("4") Callback(4),
    /**
     * All jumps to 99, so its ordinal 5 differs from its getValue of 99.
     */
    @SerializedName("99") All(99);

    private int value;

    _SurveyType(int value){
        this.value=value;
    }

    public int getValue(){
        return value;
    }
}
