/*
 * Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client), which is not served
 * on Maven Central here. This package is a thin layer over the served signalr4j client
 * (com.github.signalr4j.client), which speaks the same SignalR 2 protocol.
 * MessageReceivedHandler: given every raw message the connection receives.
 */
package microsoft.aspnet.signalr.client;

import com.google.gson.JsonElement;

public interface MessageReceivedHandler extends com.github.signalr4j.client.MessageReceivedHandler {
    void onMessageReceived(JsonElement json);
}
