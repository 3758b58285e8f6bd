package com.minomex.www.carchat.Models._Enum;

import com.google.gson.annotations.SerializedName;

/**
 * What changed among a chat's participants (hub message PARTICIPANT_CHANGED, key "rty").
 */
public enum _InvitationResponseType {
    @SerializedName("0") ChatOwnerChanged(0),
    @SerializedName("1") ParticipantDeleted(1);

    private int value;

    _InvitationResponseType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
