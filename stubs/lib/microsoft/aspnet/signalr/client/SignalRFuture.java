/*
 * Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client), which is not served
 * on Maven Central here. This package is a thin layer over the served signalr4j client
 * (com.github.signalr4j.client), which speaks the same SignalR 2 protocol.
 * SignalRFuture: the pending result of a start or a hub call; done runs with the result, onError
 * with the failure (at once when it is already known).
 */
package microsoft.aspnet.signalr.client;

public class SignalRFuture<V> {
    private final com.github.signalr4j.client.SignalRFuture<V> future;

    public SignalRFuture(com.github.signalr4j.client.SignalRFuture<V> future) {
        this.future = future;
    }

    public SignalRFuture<V> done(Action<V> action) {
        future.done(action);
        return this;
    }

    public SignalRFuture<V> onError(ErrorCallback errorCallback) {
        future.onError(errorCallback);
        return this;
    }
}
