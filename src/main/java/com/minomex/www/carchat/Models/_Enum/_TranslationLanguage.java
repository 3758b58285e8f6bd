/*
 * Names each translation language by the number Gson maps through SerializedName, and gives it a
 * label equal to the constant name.
 */
package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * Chat translation languages. The server sends either the number (read as values()[number], so
 * each value equals its position) or the constant name.
 */
public enum _TranslationLanguage {
    /**
     * Each value equals the SerializedName number and the constant's position. A new language must
     * go at the end with the next number. Otherwise a values()[number] lookup and the JSON number
     * stop naming the same constant. For example, 10 must stay at position 10 for Korean.
     */
    @SerializedName("0") None(0, "None"),
    @SerializedName("1") English(1, "English"),
    @SerializedName("2") Spanish(2, "Spanish"),
    @SerializedName("3") French(3, "French"),
    @SerializedName("4") German(4, "German"),
    @SerializedName("5") Italian(5, "Italian"),
    @SerializedName("6") Portuguese(6, "Portuguese"),
    @SerializedName("7") Russian(7, "Russian"),
    @SerializedName("8") Chinese(8, "Chinese"),
    @SerializedName("9") Japanese(9, "Japanese"),
    @SerializedName("10") Korean(10, "Korean"),
    @SerializedName("11") Arabic(11, "Arabic"),
    @SerializedName("12") Hindi(12, "Hindi");

    private int value;
    private String description;

    _TranslationLanguage(int value, String description) {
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
