/*
 * Part of the stand-in for the old SignalR Java client (microsoft.aspnet.signalr.client), which is
 * not served on Maven Central here; the stand-in hands on to the served signalr4j client.
 * NegotiatedTransport: the transport HubConnection.start uses. signalr4j's own automatic transport
 * always tries WebSockets first and, when a server refuses them, disconnects instead of falling
 * back. This one uses that automatic transport only when the server's negotiate reply offers
 * WebSockets (TryWebSockets), and server-sent events otherwise. signalr4j's disconnect leaves the
 * transport's stream open, and what it still delivers would reach the next start of the same
 * connection; HubConnection.disconnect and stop therefore abandon the transport (its later data is
 * dropped), and disconnect also asks the server to end the stream.
 * A lost stream and a failed reconnect go to the connection once, from a thread of their own, so
 * that it reconnects: a lost stream at once, a failed reconnect after RETRY_PAUSE (signalr4j would
 * retry at once and twice over, from the failing thread). signalr4j aborts the transport before each
 * reconnect; the server hears of an abort only once the transport is abandoned, so it keeps the
 * connection the reconnect resumes.
 * signalr4j's server-sent events transport keeps the future of its stream request only once the
 * request has been started, and the stream's first answer, read on another thread, can come before
 * that and fail the start; OrderedServerSentEventsTransport holds each answer until start returns.
 */
package microsoft.aspnet.signalr.client.hubs;

import com.github.signalr4j.client.Action;
import com.github.signalr4j.client.ConnectionBase;
import com.github.signalr4j.client.ErrorCallback;
import com.github.signalr4j.client.FutureHelper;
import com.github.signalr4j.client.Logger;
import com.github.signalr4j.client.Platform;
import com.github.signalr4j.client.SignalRFuture;
import com.github.signalr4j.client.http.HttpConnection;
import com.github.signalr4j.client.http.HttpConnectionFuture;
import com.github.signalr4j.client.http.Request;
import com.github.signalr4j.client.http.Response;
import com.github.signalr4j.client.transport.AutomaticTransport;
import com.github.signalr4j.client.transport.ClientTransport;
import com.github.signalr4j.client.transport.ConnectionType;
import com.github.signalr4j.client.transport.DataResultCallback;
import com.github.signalr4j.client.transport.NegotiationResponse;
import com.github.signalr4j.client.transport.ServerSentEventsTransport;

class NegotiatedTransport implements ClientTransport {
    /** The pause before the next reconnect while the server can't be reached. */
    static final long RETRY_PAUSE = 2000;

    private final Logger logger;
    private volatile ClientTransport transport;
    private volatile boolean abandoned;

    NegotiatedTransport(Logger logger) {
        this.logger = logger;
        transport = new OrderedServerSentEventsTransport(logger);
    }

    @Override
    public String getName() {
        return transport.getName();
    }

    @Override
    public boolean supportKeepAlive() {
        return transport.supportKeepAlive();
    }

    /**
     * The connection gets a future of its own: a signalr4j future that is done already hands its
     * result to one done() only, and a second done() on it would wait for ever.
     */
    @Override
    public SignalRFuture<NegotiationResponse> negotiate(ConnectionBase connection) {
        final SignalRFuture<NegotiationResponse> future = transport.negotiate(connection);
        final SignalRFuture<NegotiationResponse> result = new SignalRFuture<NegotiationResponse>();
        FutureHelper.copyHandlers(future, result);
        future.done(new Action<NegotiationResponse>() {
            @Override
            public void run(NegotiationResponse response) {
                transport = response.shouldTryWebSockets()
                        ? new AutomaticTransport(logger) : new OrderedServerSentEventsTransport(logger);
                result.setResult(response);
            }
        });
        return result;
    }

    /**
     * signalr4j's server-sent events transport resolves its start future again when its stream
     * ends, which would rerun the connection's "started" step; the future returned here resolves
     * once, and nothing from this transport reaches the connection after abandon.
     */
    @Override
    public SignalRFuture<Void> start(final ConnectionBase connection, final ConnectionType type, final DataResultCallback callback) {
        final SignalRFuture<Void> started = transport.start(connection, type, new DataResultCallback() {
            @Override
            public void onData(String data) {
                if (!abandoned) {
                    callback.onData(data);
                }
            }
        });
        final SignalRFuture<Void> result = new SignalRFuture<Void>();
        result.onCancelled(new Runnable() {
            @Override
            public void run() {
                started.cancel();
            }
        });
        started.done(new Action<Void>() {
            @Override
            public void run(Void obj) {
                synchronized (result) {
                    if (!abandoned && !result.isDone()) {
                        result.setResult(null);
                    }
                }
            }
        });
        started.onError(new ErrorCallback() {
            @Override
            public void onError(Throwable error) {
                if (abandoned) {
                    return;
                }
                if (type == ConnectionType.InitialConnection && !result.isDone()) {
                    result.triggerError(error);
                } else {
                    reconnect(connection, error, result.isDone() ? 0 : RETRY_PAUSE);
                }
            }
        });
        return result;
    }

    /** After pause ms (cut short by abandon), tells the connection the transport failed: it reconnects. */
    private void reconnect(final ConnectionBase connection, final Throwable error, final long pause) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (NegotiatedTransport.this) {
                    try {
                        if (!abandoned && pause > 0) {
                            NegotiatedTransport.this.wait(pause);
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!abandoned) {
                    connection.onError(error, true);
                }
            }
        }).start();
    }

    @Override
    public SignalRFuture<Void> send(ConnectionBase connection, String data, DataResultCallback callback) {
        return transport.send(connection, data, callback);
    }

    @Override
    public SignalRFuture<Void> abort(ConnectionBase connection) {
        if (abandoned) {
            return transport.abort(connection);
        }
        SignalRFuture<Void> aborted = new SignalRFuture<Void>();
        aborted.setResult(null);
        return aborted;
    }

    /** From now on nothing this transport receives reaches the connection, and no reconnect waits. */
    synchronized void abandon() {
        abandoned = true;
        notifyAll();
    }

    /** signalr4j's server-sent events transport whose requests' answers wait until start has returned. */
    static class OrderedServerSentEventsTransport extends ServerSentEventsTransport {
        private final Object starting;

        OrderedServerSentEventsTransport(Logger logger) {
            this(logger, new Object());
        }

        private OrderedServerSentEventsTransport(Logger logger, final Object starting) {
            super(logger, new HttpConnection() {
                private final HttpConnection connection = Platform.createHttpConnection(logger);

                @Override
                public HttpConnectionFuture execute(Request request, final HttpConnectionFuture.ResponseCallback callback) {
                    return connection.execute(request, new HttpConnectionFuture.ResponseCallback() {
                        @Override
                        public void onResponse(Response response) throws Exception {
                            synchronized (starting) {
                                // start has returned
                            }
                            callback.onResponse(response);
                        }
                    });
                }
            });
            this.starting = starting;
        }

        @Override
        public SignalRFuture<Void> start(ConnectionBase connection, ConnectionType type, DataResultCallback callback) {
            synchronized (starting) {
                return super.start(connection, type, callback);
            }
        }
    }
}
