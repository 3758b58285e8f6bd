/*
 * Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client), which is not served
 * on Maven Central here. This package is a thin layer over the served signalr4j client
 * (com.github.signalr4j.client), which speaks the same SignalR 2 protocol.
 * Action: the callback a SignalRFuture runs with its result.
 */
package microsoft.aspnet.signalr.client;

public interface Action<E> extends com.github.signalr4j.client.Action<E> {
    void run(E obj) throws Exception;
}
