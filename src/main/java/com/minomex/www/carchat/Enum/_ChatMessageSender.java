/*
 * Integer codes that identify who sent a chat message, with 0 reserved as Invalid.
 */
package com.minomex.www.carchat.Enum;

public class _ChatMessageSender {
    public final static int Invalid = 0;
    public final static int System = 1;
    public final static int Operator = 2;
    public final static int Visitor = 3;
    public final static int Automated = 4;
}
