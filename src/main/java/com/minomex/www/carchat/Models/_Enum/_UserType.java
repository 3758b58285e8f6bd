package com.minomex.www.carchat.Models._Enum;

/**
 * Chat participant kind, sent as a number when a participant's language is changed.
 */
public enum _UserType {
    Operator(1),
    Visitor(2);

    private int value;

    _UserType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
