/*
 * Abstract base giving subclasses a public numeric response code and message.
 */
package com.minomex.www.carchat.NetworkServices;

public abstract class NetworkResponseBase {

    public int responseCode;
    public  String responseMessage;
}
