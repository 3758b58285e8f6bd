package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Days as the server numbers them, Sunday first. The server sends the position.
 */
public enum DayOfWeek {
    @SerializedName("0") Sunday(0),
    @SerializedName("1") Monday(1),
    @SerializedName("2") Tuesday(2),
    @SerializedName("3") Wednesday(3),
    @SerializedName("4") Thursday(4),
    @SerializedName("5") Friday(5),
    @SerializedName("6") Saturday(6);

    private int value;

    DayOfWeek(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
