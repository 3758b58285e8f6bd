package com.minomex.www.carchat.Message;

import com.minomex.www.carchat.Models._Enum._InvitationResponseType;

/**
 * Produced for PARTICIPANT_CHANGED. operatorUserName comes from "oun" and invitationResponseType
 * from "rty".
 */
public class ParticipantChanged extends MessageContractBase {
    public String chatId;
    public String operatorUserName;
    public _InvitationResponseType invitationResponseType;
}
