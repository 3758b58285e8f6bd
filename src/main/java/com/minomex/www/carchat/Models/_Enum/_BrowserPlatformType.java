/*
 * Gson reads and writes the device by these SerializedName numbers, and each constant also holds a
 * matching number and a readable label. A number outside 0 to 4 maps to no constant.
 */
package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Device a visitor browses with: 0 is a desktop, 1 to 4 are mobile kinds.
 */
public enum _BrowserPlatformType {
    @SerializedName("0") Desktop(0, "Desktop"),
    @SerializedName("1") Android(1, "Android"),
    @SerializedName("2") IPhone(2, "iPhone"),
    @SerializedName("3") IPad(3, "iPad"),
    @SerializedName("4") OtherMobile(4, "Other Mobile");

    private int value;
    private String description;

    /**
     * The label differs from the constant name only for iPhone and Other Mobile.
     */
    _BrowserPlatformType(int value, String description) {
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
