package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * The department a chat is filed under. Names are the labels of the chat type choices, and each
 * value equals its position (values()[value] is read).
 */
public enum _ChatType {
    @SerializedName("0") None(0),
    @SerializedName("1") Sales(1),
    @SerializedName("2") Service(2),
    @SerializedName("3") Parts(3),
    @SerializedName("4") Assistance(4);

    private int value;

    _ChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
