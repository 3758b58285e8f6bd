/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served on Maven Central
 * here (it needs a native half, a camera and OpenTok media servers). Sessions with the same
 * session id in this process meet as if on one media server: a stream published into a session
 * is received by the other sessions connected to it, and is dropped when its publisher's session
 * disconnects. Callbacks are delivered on the main thread, as the SDK does.
 * Session: connect joins the session (an empty api key, session id or token is refused through
 * onError), publish sends a publisher's stream to the others, subscribe plays a received stream,
 * disconnect leaves and ends the streams published through it.
 */
package com.opentok.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Session {
    public interface SessionListener {
        void onConnected(Session session);

        void onDisconnected(Session session);

        void onStreamReceived(Session session, Stream stream);

        void onStreamDropped(Session session, Stream stream);

        void onError(Session session, OpentokError exception);
    }

    /** Connected sessions by session id. */
    private static final Map<String, List<Session>> CONNECTED = new HashMap<String, List<Session>>();

    private final String apiKey;
    private final String sessionId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PublisherKit> publishers = new ArrayList<PublisherKit>();
    private SessionListener sessionListener;
    private boolean connected;

    private Session(String apiKey, String sessionId) {
        this.apiKey = apiKey;
        this.sessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        sessionListener = listener;
    }

    public void connect(final String token) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    return;
                }
                if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(token)) {
                    error("An api key, a session id and a token are needed to connect");
                    return;
                }
                List<Stream> streams = new ArrayList<Stream>();
                synchronized (CONNECTED) {
                    List<Session> sessions = CONNECTED.get(sessionId);
                    if (sessions == null) {
                        sessions = new ArrayList<Session>();
                        CONNECTED.put(sessionId, sessions);
                    }
                    for (Session other : sessions) {
                        for (PublisherKit publisher : other.publishers) {
                            streams.add(publisher.stream);
                        }
                    }
                    sessions.add(Session.this);
                    connected = true;
                }
                if (sessionListener != null) {
                    sessionListener.onConnected(Session.this);
                    for (Stream stream : streams) {
                        sessionListener.onStreamReceived(Session.this, stream);
                    }
                }
            }
        });
    }

    public void publish(final PublisherKit publisher) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    if (publisher.publisherListener != null) {
                        publisher.publisherListener.onError(publisher, new OpentokError("The session is not connected"));
                    }
                    return;
                }
                if (publisher.stream != null) {
                    return;
                }
                publisher.stream = new Stream(Session.this);
                List<Session> others;
                synchronized (CONNECTED) {
                    publishers.add(publisher);
                    others = others();
                }
                if (publisher.publisherListener != null) {
                    publisher.publisherListener.onStreamCreated(publisher, publisher.stream);
                }
                for (Session other : others) {
                    if (other.sessionListener != null) {
                        other.sessionListener.onStreamReceived(other, publisher.stream);
                    }
                }
            }
        });
    }

    public void subscribe(final SubscriberKit subscriber) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    error("The session is not connected");
                } else if (subscriber.stream == null || !sessionId.equals(subscriber.stream.session.sessionId)) {
                    error("The stream is not in this session");
                }
            }
        });
    }

    public void disconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    return;
                }
                List<Session> others;
                List<PublisherKit> ended;
                synchronized (CONNECTED) {
                    others = others();
                    CONNECTED.get(sessionId).remove(Session.this);
                    ended = new ArrayList<PublisherKit>(publishers);
                    publishers.clear();
                    connected = false;
                }
                for (PublisherKit publisher : ended) {
                    Stream stream = publisher.stream;
                    publisher.stream = null;
                    if (publisher.publisherListener != null) {
                        publisher.publisherListener.onStreamDestroyed(publisher, stream);
                    }
                    for (Session other : others) {
                        if (other.sessionListener != null) {
                            other.sessionListener.onStreamDropped(other, stream);
                        }
                    }
                }
                if (sessionListener != null) {
                    sessionListener.onDisconnected(Session.this);
                }
            }
        });
    }

    /** The other sessions connected with this session id; the caller holds the CONNECTED lock. */
    private List<Session> others() {
        List<Session> others = new ArrayList<Session>(CONNECTED.get(sessionId));
        others.remove(this);
        return others;
    }

    private void error(String message) {
        if (sessionListener != null) {
            sessionListener.onError(this, new OpentokError(message));
        }
    }

    public static class Builder {
        private final String apiKey;
        private final String sessionId;

        public Builder(Context context, String apiKey, String sessionId) {
            this.apiKey = apiKey;
            this.sessionId = sessionId;
        }

        public Session build() {
            return new Session(apiKey, sessionId);
        }
    }
}
