/*
 * Payload for OTHERS_CHAT. Because the command is not READY_TO_CHAT, visitorName comes from vn,
 * and ownerName comes from on.
 */
package com.minomex.www.carchat.Message;

public class OthersChat extends MessageContractBase {
    public String chatId;
    public String ownerName;
    public String operatorUserName;
    public String randomName;
    public String subscriberId;
    public String subscriberName;
    public String visitorName;
}
