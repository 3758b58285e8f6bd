/*
 * Stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client), which is not served
 * on Maven Central here. This package is a thin layer over the served signalr4j client
 * (com.github.signalr4j.client), which speaks the same SignalR 2 protocol.
 * HubConnection: one connection to a SignalR 2 server's hubs. With useDefaultUrl the endpoint is
 * url + "/signalr"; queryString goes with every request. The callbacks run on the client's own
 * threads: connected after start succeeds, reconnecting/reconnected around a lost transport,
 * connectionSlow on a late keep-alive, closed once it is disconnected, stateChanged on every change.
 */
package microsoft.aspnet.signalr.client.hubs;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.MessageReceivedHandler;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.StateChangedCallback;

public class HubConnection {
    private final com.github.signalr4j.client.hubs.HubConnection connection;
    private final com.github.signalr4j.client.Logger logger;
    private NegotiatedTransport transport;

    public HubConnection(String url, String queryString, boolean useDefaultUrl, final Logger logger) {
        this.logger = new com.github.signalr4j.client.Logger() {
            @Override
            public void log(String message, com.github.signalr4j.client.LogLevel level) {
                logger.log(message, LogLevel.valueOf(level.name()));
            }
        };
        connection = new com.github.signalr4j.client.hubs.HubConnection(url, queryString, useDefaultUrl, this.logger);
    }

    /** Only while disconnected. */
    public HubProxy createHubProxy(String hubName) {
        return new HubProxy(connection.createHubProxy(hubName));
    }

    public void closed(Runnable handler) {
        connection.closed(handler);
    }

    public void connected(Runnable handler) {
        connection.connected(handler);
    }

    public void connectionSlow(Runnable handler) {
        connection.connectionSlow(handler);
    }

    public void received(MessageReceivedHandler handler) {
        connection.received(handler);
    }

    public void reconnected(Runnable handler) {
        connection.reconnected(handler);
    }

    public void reconnecting(Runnable handler) {
        connection.reconnecting(handler);
    }

    public void stateChanged(final StateChangedCallback handler) {
        connection.stateChanged(new com.github.signalr4j.client.StateChangedCallback() {
            @Override
            public void stateChanged(com.github.signalr4j.client.ConnectionState oldState,
                                     com.github.signalr4j.client.ConnectionState newState) {
                handler.stateChanged(ConnectionState.valueOf(oldState.name()), ConnectionState.valueOf(newState.name()));
            }
        });
    }

    public void error(ErrorCallback handler) {
        connection.error(handler);
    }

    /** Null until the server has answered the negotiate request. */
    public String getConnectionId() {
        return connection.getConnectionId();
    }

    /** Does nothing unless disconnected. The transport is chosen as NegotiatedTransport says. */
    public synchronized SignalRFuture<Void> start() {
        if (connection.getState() == com.github.signalr4j.client.ConnectionState.Disconnected) {
            transport = new NegotiatedTransport(logger);
        }
        return new SignalRFuture<Void>(connection.start(transport));
    }

    public synchronized void stop() {
        if (transport != null) {
            transport.abandon();
        }
        connection.stop();
    }

    public synchronized void disconnect() {
        if (transport != null && connection.getState() != com.github.signalr4j.client.ConnectionState.Disconnected) {
            transport.abandon();
            transport.abort(connection);
        }
        connection.disconnect();
    }
}
