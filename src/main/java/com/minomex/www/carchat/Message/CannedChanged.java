package com.minomex.www.carchat.Message;

/**
 * Produced for CANNED_CHANGED: the subscriber whose canned responses are to be downloaded again.
 */
public class CannedChanged extends MessageContractBase {
    public String subscriberId;
}
