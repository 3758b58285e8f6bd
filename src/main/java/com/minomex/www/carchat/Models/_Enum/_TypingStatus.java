package com.minomex.www.carchat.Models._Enum;

/**
 * Operator typing state; the description is what is sent as TYPING_STATUS.
 */
public enum _TypingStatus {
    Composing("Composing"),
    Completed("Completed");

    private String description;

    _TypingStatus(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
