/*
 * Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client), which is not served
 * on Maven Central here. This package is a thin layer over the served signalr4j client
 * (com.github.signalr4j.client), which speaks the same SignalR 2 protocol.
 * HubProxy: calls the server's hub methods and receives the client methods the server calls;
 * hub and method names are matched case-insensitively.
 */
package microsoft.aspnet.signalr.client.hubs;

import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubProxy {
    private final com.github.signalr4j.client.hubs.HubProxy proxy;

    HubProxy(com.github.signalr4j.client.hubs.HubProxy proxy) {
        this.proxy = proxy;
    }

    /** Calls hub method <code>method</code>; the future gets its result read as resultClass. */
    public <E> SignalRFuture<E> invoke(Class<E> resultClass, String method, Object... args) {
        return new SignalRFuture<E>(proxy.invoke(resultClass, method, args));
    }

    /** Runs handler each time the server calls client method eventName with one argument. */
    public <E1> void on(String eventName, SubscriptionHandler1<E1> handler, Class<E1> parameter1) {
        proxy.on(eventName, handler, parameter1);
    }
}
