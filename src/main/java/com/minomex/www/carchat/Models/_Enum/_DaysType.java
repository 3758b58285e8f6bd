package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Which part of the week an online-schedule row belongs to. The server sends the position.
 */
public enum _DaysType {
    @SerializedName("0") Weekdays(0),
    @SerializedName("1") Weekend(1);

    private int value;

    _DaysType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
