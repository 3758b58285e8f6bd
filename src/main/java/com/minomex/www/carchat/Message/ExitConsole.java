/*
 * Payload for EXIT_CONSOLE, naming the user and the device; deviceId comes from the di key.
 */
package com.minomex.www.carchat.Message;

public class ExitConsole extends MessageContractBase {
    public String userName;
    public String deviceId;
}
