package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of a past chat, as chat search asks for and reports it.
 */
public enum _ChatStatusType {
    @SerializedName("1") Completed(1),
    @SerializedName("2") Missed(2);

    private int value;

    _ChatStatusType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
