/*
 * Payload for OPERATOR_INVITED_TO_CHAT. Gson sets the private displayName from dn as well.
 */
package com.minomex.www.carchat.Message;

public class OperatorInvitedToChat extends MessageContractBase {
    private String displayName;
    public String chatId;
}
