package com.minomex.www.carchat.Models._Enum;

/**
 * Operator presence. JSON carries the constant name (e.g. "Online"); the hub and the status call
 * carry the number, read back as values()[number], so each value equals its position.
 */
public enum _XmppSatus {
    Offline(0, "Offline"),
    Online(1, "Online"),
    Busy(2, "Busy"),
    ServerOffline(3, "Server Offline");

    private int value;
    private String description;

    _XmppSatus(int value, String description) {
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
