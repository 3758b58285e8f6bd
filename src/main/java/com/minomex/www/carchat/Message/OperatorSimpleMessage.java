/*
 * Payload for OPERATOR_SIMPLE_MESSAGE, filled from i, re, msg or msgt, se, ty and ti; time stays a
 * string here.
 */
package com.minomex.www.carchat.Message;

public class OperatorSimpleMessage extends MessageContractBase {
    public String subscriberId;
    public String receiver;
    public String message;
    public String senderName;
    public String id;
    public String type;
    public String time;
    public String cc;
}
