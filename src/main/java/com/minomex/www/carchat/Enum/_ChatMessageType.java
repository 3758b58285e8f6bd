/*
 * Integer codes for chat message kinds, numbered 0 through 9 with 0 as None. As int constants they
 * can be stored or compared directly, with no conversion.
 */
package com.minomex.www.carchat.Enum;

public class _ChatMessageType {
    public final static int None = 0;
    public final static int PlainText = 1;
    public final static int Url = 2;
    public final static int System = 3;
    public final static int FILE = 4;
    public final static int IMAGE = 5;
    public final static int PUSH_PAGE = 6;
    public final static int PARTICIPANT_JOIN = 7;
    public final static int PRTICIPANT_LEFT = 8;
    public final static int PUSH_CARFAX_LINK = 9;
}
