/*
 * Runs one OpenTok video call for the ongoing-chat screen. `initView` must supply the two view
 * containers before connecting, because the listener callbacks add views to them and remove views
 * from them. `connectToVideoChatSession` builds and connects the `Session`. `onConnected` then
 * creates and publishes the local camera `Publisher`, and `onStreamReceived` subscribes to the
 * first remote stream. Some session and publisher events are reported to the activity through
 * `IVideoChatCallback.showMessage`. `videoChatEnd` disconnects and clears both containers.
 */
package com.minomex.www.carchat.CoreX;

import android.content.Context;
import android.widget.FrameLayout;

import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

public class VideoChatController implements Session.SessionListener, PublisherKit.PublisherListener {
    /**
     * These public static values are not read by `connectToVideoChatSession`, which takes its
     * token and session id as parameters.
     */
    public static String SESSION_ID = "YOUR_OPENTOK_SESSION_ID";
    public static String TOKEN = "YOUR_OPENTOK_TOKEN";
    /**
     * Used as the API key each time a `Session` is built.
     */
    private static final String API_KEY = "YOUR_OPENTOK_API_KEY";
    private Session session;
    private Publisher mPublisher;
    private Subscriber mSubscriber;
    private Context context;
    private FrameLayout mSubscriberViewContainer;
    private FrameLayout mPublisherViewContainer;
    private OngoingChatActivity.IVideoChatCallback videoChatCallback;

    public VideoChatController(Context _context, OngoingChatActivity.IVideoChatCallback videoChatCallback) {
        context = _context;
        this.videoChatCallback = videoChatCallback;
    }

    public void initView(FrameLayout subscriberViewContainer, FrameLayout publisherViewContainer) {
        mSubscriberViewContainer = subscriberViewContainer;
        mPublisherViewContainer = publisherViewContainer;
    }

    public void connectToVideoChatSession(String token, String sessionId) {
        // 1. Initialize Session Object
        session = new Session.Builder(context, API_KEY, sessionId).build();
        // The listener is attached before `connect`, so the connection callbacks reach this
        // object.
        session.setSessionListener(this);
        // 2. Connect to session
        session.connect(token);
    }

    /**
     * Clears the session and subscriber references, then empties both containers. `removeAllViews`
     * is called on each container, so `initView` must have run first.
     */
    public void videoChatEnd() {
        if (session != null) {
            session.disconnect();
            session = null;
            mSubscriber = null;
        }

        mSubscriberViewContainer.removeAllViews();
        mPublisherViewContainer.removeAllViews();

    }

    public void swapCamera() {
        if (mPublisher != null) {
            mPublisher.swapCamera();
        }
    }

    @Override
    public void onStreamCreated(PublisherKit publisherKit, Stream stream) {
        videoChatCallback.showMessage("Video chat session connected");
    }

    @Override
    public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
        videoChatCallback.showMessage("Video chat session ended");
    }

    @Override
    public void onError(PublisherKit publisherKit, OpentokError opentokError) {
        videoChatCallback.showMessage("Video chat error");
    }

    @Override
    public void onConnected(Session session) {
        // The publisher is built only after the session connects, because `publish` needs a
        // connected session.
        mPublisher = new Publisher.Builder(context).build();
        mPublisher.setPublisherListener(this);

        mPublisherViewContainer.addView(mPublisher.getView());
        session.publish(mPublisher);
    }

    @Override
    public void onDisconnected(Session session) {
        videoChatCallback.showMessage("Video chat session disconnected");
    }

    @Override
    public void onStreamReceived(Session session, Stream stream) {
        // Only the first remote stream is shown; later streams are ignored while a subscriber
        // exists.
        if (mSubscriber == null) {

            mSubscriber = new Subscriber.Builder(context, stream).build();

            session.subscribe(mSubscriber);

            mSubscriberViewContainer.addView(mSubscriber.getView());

            // Keeps the local preview drawn on top of the remote video.
            mPublisherViewContainer.bringToFront();
        }
    }

    @Override
    public void onStreamDropped(Session session, Stream stream) {
        // Clears the subscriber only when the dropped stream is the one subscribed, which frees
        // `onStreamReceived` to show the next stream.
        if (mSubscriber != null && mSubscriber.getStream() != null
                && mSubscriber.getStream().getStreamId().equals(stream.getStreamId())) {
            mSubscriber = null;
            mSubscriberViewContainer.removeAllViews();
        }
    }

    @Override
    public void onError(Session session, OpentokError opentokError) {

    }

    /**
     * Has no effect before `onConnected` has created the publisher; the same holds for
     * `setPublishAudio`.
     */
    public void setPublishVideo(boolean enabled) {
        if (mPublisher != null) {
            mPublisher.setPublishVideo(enabled);
        }
    }

    public void setPublishAudio(boolean enabled) {
        if (mPublisher != null) {
            mPublisher.setPublishAudio(enabled);
        }
    }

}
