package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Account state of an operator in the operators list.
 */
public enum _UserStatus {
    @SerializedName("0") Active(0),
    @SerializedName("1") Deleted(1);

    private int value;

    _UserStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
