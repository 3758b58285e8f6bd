/*
 * Lists fourteen command names as an enum. Enum.valueOf turns an exactly matching string into its
 * constant and throws IllegalArgumentException for any other string.
 */
package com.minomex.www.carchat.Enum;

public enum _SupportedCommands {
    READY_TO_CHAT,
    CHAT_MESSAGE,
    OPERATOR_CHAT_MESSAGE,
    CHAT_ROLLED_OVER,
    CHAT_INFO_CHANGED,
    CHAT_ENDED,
    CANNED_CHANGED,
    EXIT_CONSOLE,
    MISSED_CHAT,
    OPERATOR_INVITED_TO_CHAT,
    OPERATOR_PRESENCE_CHANGED,
    OTHERS_CHAT,
    VISITOR_INFO_CHANGED,
    VISITOR_INFO_CANNED
}
