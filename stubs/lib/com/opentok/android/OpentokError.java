/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served on Maven Central
 * here (it needs a native half, a camera and OpenTok media servers). Sessions with the same
 * session id in this process meet as if on one media server: a stream published into a session
 * is received by the other sessions connected to it, and is dropped when its publisher's session
 * disconnects. Callbacks are delivered on the main thread, as the SDK does.
 * OpentokError: what went wrong, handed to an onError callback.
 */
package com.opentok.android;

public class OpentokError {
    private final String message;

    OpentokError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "OpentokError: " + message;
    }
}
