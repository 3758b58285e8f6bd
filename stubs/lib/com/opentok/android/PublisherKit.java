/*
 * Stand-in for the OpenTok Android SDK (com.opentok.android), which is not served on Maven Central
 * here (it needs a native half, a camera and OpenTok media servers). Sessions with the same
 * session id in this process meet as if on one media server: a stream published into a session
 * is received by the other sessions connected to it, and is dropped when its publisher's session
 * disconnects. Callbacks are delivered on the main thread, as the SDK does.
 * PublisherKit: the local camera and microphone, published into a session with
 * Session.publish; its listener hears when its stream is created and destroyed. The view is a
 * plain View standing for the camera preview.
 */
package com.opentok.android;

import android.content.Context;
import android.view.View;

public class PublisherKit {
    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);

        void onStreamDestroyed(PublisherKit publisher, Stream stream);

        void onError(PublisherKit publisher, OpentokError exception);
    }

    private final View view;
    PublisherListener publisherListener;
    Stream stream;

    PublisherKit(Context context) {
        view = new View(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        publisherListener = listener;
    }

    public View getView() {
        return view;
    }

    /** Hides the preview while video is off. */
    public void setPublishVideo(boolean publishVideo) {
        view.setVisibility(publishVideo ? View.VISIBLE : View.INVISIBLE);
    }

    /** No sound is sent here, so muting changes nothing. */
    public void setPublishAudio(boolean publishAudio) {
    }
}
