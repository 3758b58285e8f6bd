/*
 * Payload for VISITOR_INFO_CHANGED, read from the sui or ssui and vi keys.
 */
package com.minomex.www.carchat.Message;

public class VisitorInfoChanged extends MessageContractBase {
    public String subscriberId;
    public String visitorId;
}
