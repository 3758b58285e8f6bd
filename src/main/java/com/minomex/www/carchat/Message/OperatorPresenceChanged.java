/*
 * Payload for OPERATOR_PRESENCE_CHANGED; presence is an int parsed from the string under p.
 */
package com.minomex.www.carchat.Message;

public class OperatorPresenceChanged extends MessageContractBase {

    public String userName;
    public String displayName;
    public String groupName;
    public int presence;

}
