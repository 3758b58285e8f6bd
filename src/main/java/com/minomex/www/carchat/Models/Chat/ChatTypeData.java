package com.minomex.www.carchat.Models.Chat;

/**
 * The "chatType" object of a chat: {"value": n}, n being a _ChatType value.
 */
public class ChatTypeData {
    public double value;
}
