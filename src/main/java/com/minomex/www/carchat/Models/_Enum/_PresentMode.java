package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the online schedule switches the operator's presence (Auto) or not (Manual). The server
 * sends the position.
 */
public enum _PresentMode {
    @SerializedName("0") Auto(0),
    @SerializedName("1") Manual(1);

    private int value;

    _PresentMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
