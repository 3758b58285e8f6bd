/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served on Maven Central
 * here (it needs a native half, a camera and OpenTok media servers). Sessions with the same
 * session id in this process meet as if on one media server: a stream published into a session
 * is received by the other sessions connected to it, and is dropped when its publisher's session
 * disconnects. Callbacks are delivered on the main thread, as the SDK does.
 * Publisher: a PublisherKit; with no camera here, swapping cameras changes nothing.
 */
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {
    private Publisher(Context context) {
        super(context);
    }

    public void swapCamera() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Publisher build() {
            return new Publisher(context);
        }
    }
}
