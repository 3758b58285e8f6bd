/*
 * Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client), which is not served
 * on Maven Central here. This package is a thin layer over the served signalr4j client
 * (com.github.signalr4j.client), which speaks the same SignalR 2 protocol.
 * ConnectionState: the connection's states (same names as signalr4j's states).
 */
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting, Connected, Reconnecting, Disconnected
}
