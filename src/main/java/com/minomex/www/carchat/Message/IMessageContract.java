package com.minomex.www.carchat.Message;

/**
 * A decoded hub or push message. getType names its class, which receivers switch on.
 */
public interface IMessageContract {
    String getType();
}
