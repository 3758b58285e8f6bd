package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Where a chat stands in its life. The server sends the number, and the code also reads
 * values()[number], so each value equals its position.
 */
public enum _ChatStatus {
    @SerializedName("0") None(0, "None"),
    @SerializedName("1") ReadyToChat(1, "Ready To Chat"),
    @SerializedName("2") InChat(2, "In Chat"),
    @SerializedName("3") Ended(3, "Ended"),
    @SerializedName("4") MissedChat(4, "Missed Chat"),
    @SerializedName("5") RolledOver(5, "Rolled Over");

    private int value;
    private String description;

    _ChatStatus(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public int getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
