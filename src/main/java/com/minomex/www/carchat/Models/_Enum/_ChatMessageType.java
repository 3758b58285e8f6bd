/*
 * Message kinds, from plain text through files, page pushes and participant changes to video chat
 * events. Each constant's int matches its @SerializedName.
 */
package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

public enum _ChatMessageType {

    /**
     * Gson maps the strings "0" to "22" onto these constants in order; a string outside that set
     * deserializes to null.
     */
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    PlainText(1),
    @SerializedName("2")
    Url(2),
    @SerializedName("3")
    System(3),
    @SerializedName("4")
    FILE(4),
    @SerializedName("5")
    IMAGE(5),
    @SerializedName("6")
    PUSH_PAGE(6),
    @SerializedName("7")
    PARTICIPANT_JOIN(7),
    @SerializedName("8")
    PRTICIPANT_LEFT(8),
    @SerializedName("9")
    PUSH_CARFAX_LINK(9),
    @SerializedName("10")
    VIDEO_CHAT_REQUEST_SENT_TO_AGENT(10),
    @SerializedName("11")
    VIDEO_CHAT_ACCEPTED_BY_AGENT(11),
    @SerializedName("12")
    VIDEO_CHAT_REJECTED_BY_AGENT(12),
    @SerializedName("13")
    VIDEO_CHAT_ENDED_BY_AGENT(13),
    @SerializedName("14")
    VIDEO_CHAT_ENDED_BY_VISITOR(14),
    @SerializedName("15")
    VIDEO_CHAT_STARTED(15),
    @SerializedName("16")
    VIDEO_CHAT_ENDED_BY_OPERATOR(16),
    @SerializedName("17")
    VIDEO_CHAT_ENDED_BY_SYSTEM(17),
    @SerializedName("18")
    VIDEO_CHAT_ARCHIVE_URL(18),
    @SerializedName("19")
    VIDEO_CHAT_REQUEST_FROM_OPERATOR(19),
    @SerializedName("20")
    VIDEO_CHAT_INITIATED_BY_OPERATOR(20),
    @SerializedName("21")
    OPERATOR_TO_VISITOR_VIDEO_CHAT_ENDED_BY_OPERATOR(21),
    @SerializedName("22")
    OPERATOR_TO_VISITOR_VIDEO_CHAT_ENDED_BY_VISITOR(22);


    /**
     * Numbering starts at 0 and runs without gaps, so ordinal() equals getValue() here; for
     * example, VIDEO_CHAT_STARTED gives 15 from both.
     */
    private int value;

    _ChatMessageType(int value){
        this.value = value;
    }

    public int getValue(){
        return value;
    }
}
