package com.minomex.www.carchat.Models.Chat;

/**
 * Asks for the operator-to-operator messages newer than LastTextUpdatedTime.
 */
public class OperatorMessageParam {
    public long LastTextUpdatedTime;
}
