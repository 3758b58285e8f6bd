package com.minomex.www.carchat.Message;

/**
 * Shared base for parsed contracts. getType comes from the runtime class.
 */
public abstract class MessageContractBase implements IMessageContract {

    @Override
    public String getType() {
        return this.getClass().getName();
    }
}
