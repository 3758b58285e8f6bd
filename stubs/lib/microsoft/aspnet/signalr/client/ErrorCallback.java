/*
 * Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client), which is not served
 * on Maven Central here. This package is a thin layer over the served signalr4j client
 * (com.github.signalr4j.client), which speaks the same SignalR 2 protocol.
 * ErrorCallback: told of a failed call or a connection error.
 */
package microsoft.aspnet.signalr.client;

public interface ErrorCallback extends com.github.signalr4j.client.ErrorCallback {
    void onError(Throwable error);
}
