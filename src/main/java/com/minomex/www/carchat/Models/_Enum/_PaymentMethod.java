/*
 * Links each payment choice to the number Gson reads and writes through SerializedName, and gives
 * it a label.
 */
package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * How the visitor of a lead means to pay.
 */
public enum _PaymentMethod {
    @SerializedName("0") None(0, "None"),
    @SerializedName("1") Cash(1, "Cash"),
    @SerializedName("2") Finance(2, "Finance");

    /**
     * This equals the SerializedName number, so getValue gives the number the server uses.
     */
    private int value;
    private String description;

    _PaymentMethod(int value, String description) {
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
