/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served on Maven Central
 * here (it needs a native half, a camera and OpenTok media servers). Sessions with the same
 * session id in this process meet as if on one media server: a stream published into a session
 * is received by the other sessions connected to it, and is dropped when its publisher's session
 * disconnects. Callbacks are delivered on the main thread, as the SDK does.
 * Stream: one publisher's audio-video stream in a session.
 */
package com.opentok.android;

public class Stream {
    final Session session;
    private final String streamId = java.util.UUID.randomUUID().toString();

    Stream(Session session) {
        this.session = session;
    }

    public String getStreamId() {
        return streamId;
    }
}
