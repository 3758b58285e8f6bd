/*
 * Runs video chats inside an open chat. startVideo taps the menu item, grants internet, camera and
 * microphone when asked, and waits for the app to publish and the server to report the video
 * started. visitorJoins then connects a second Session with the session id and token from that
 * server record, so its stream reaches the app. The tests end the video from the menu, from the
 * visitor's side and server, and by ending the whole chat, checking the containers, toasts and
 * server state each time.
 */
package com.minomex.www.carchat.UI;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.opentok.android.Publisher;
import com.opentok.android.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The operator's video chat with the visitor: started from the chat menu, ended by the operator, the visitor or the chat's end. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatTest extends ChatTest {
    /**
     * Order matters: the app's permission request is compared element by element with this array.
     */
    private static final String[] PERMS = {INTERNET, CAMERA, RECORD_AUDIO};

    /**
     * Counts the views added to a container: 1 means the publisher or subscriber view is showing,
     * 0 that it has been removed.
     */
    private static int shown(OngoingChatActivity chat, int container) {
        return ((ViewGroup) chat.findViewById(container)).getChildCount();
    }

    /** Taps video chat, grants camera and mic if asked, waits until the app publishes in the session the server made. */
    private JsonObject startVideo(OngoingChatActivity chat) {
        // Checked before the tap because, once granted (as the first call in a test does), no
        // request is made and the grant step must be skipped.
        boolean ask = chat.checkSelfPermission(CAMERA) != PackageManager.PERMISSION_GRANTED;
        menu(chat, R.id.video_chat);
        if (ask) {
            app.waitUntil("the permission request", h -> shadowOf(chat).getLastRequestedPermission() != null);
            assertArrayEquals(PERMS, shadowOf(chat).getLastRequestedPermission().requestedPermissions);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
            int ok = PackageManager.PERMISSION_GRANTED;
            chat.onRequestPermissionsResult(124, PERMS, new int[]{ok, ok, ok});
        }
        // All five conditions must hold at once, so the wait ends only after the layout, the
        // publisher view, both toasts and the server's started state have all appeared.
        app.waitUntil("the video chat", h -> visible(chat, R.id.video_chat_layout) && shown(chat, R.id.publisher_container) == 1
                && ShadowToast.showedToast("Video chat session connected") && ShadowToast.showedToast("Video chat start")
                && TestServer.video(chatId).get("state").getAsString().equals("started"));
        // Fetched again after the wait, so the returned record carries the started session's id
        // and token.
        return TestServer.video(chatId);
    }

    /** The visitor joins the video session with the token the server gave and shows the camera. */
    private Session visitorJoins(OngoingChatActivity chat, JsonObject video) {
        // Built on the server's session id, so a stream published here arrives in the app's
        // session and fills its subscriber container.
        Session visitor = new Session.Builder(chat, "visitor-key", video.get("sessionId").getAsString()).build();
        visitor.connect(video.get("token").getAsString());
        visitor.publish(new Publisher.Builder(chat).build());
        app.waitUntil("the visitor's video", h -> shown(chat, R.id.subscriber_container) == 1);
        return visitor;
    }

    @Test
    public void startAndEndFromTheMenu() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Vic", "Can I see the car on video?");
        JsonObject video = startVideo(chat);
        visitorJoins(chat, video);
        chat.findViewById(R.id.video_play_pause_toggle).performClick();
        // The toggle turns the operator's video off, which hides the preview view without removing
        // it from the container.
        assertEquals(View.INVISIBLE, ((ViewGroup) chat.findViewById(R.id.publisher_container)).getChildAt(0).getVisibility());

        // Tapping the video item again while a video chat runs asks to end it instead of starting
        // another.
        menu(chat, R.id.video_chat);
        app.waitUntil("the question", h -> h.shows("Are you sure want to end video chat?"));
        confirmDialog();
        app.waitUntil("the end", h -> !visible(chat, R.id.video_chat_layout) && ShadowToast.showedToast("Video chat ended"));
        assertEquals(0, shown(chat, R.id.publisher_container) + shown(chat, R.id.subscriber_container));
        assertEquals("ended", TestServer.video(chatId).get("state").getAsString());
    }

    @Test
    public void visitorEndsItAndTheChatEndsIt() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Wes", "Show me the trunk?");
        visitorJoins(chat, startVideo(chat)).disconnect();
        // The visitor leaving only drops its stream; the video layout stays until the server ends
        // the video.
        app.waitUntil("the visitor's video gone", h -> shown(chat, R.id.subscriber_container) == 0);
        TestServer.endVideo(chatId);
        app.waitUntil("the end", h -> !visible(chat, R.id.video_chat_layout) && ShadowToast.showedToast("The visitor ended the video chat."));

        // The first start already granted the permissions, so this start skips the request.
        startVideo(chat);
        chat.onBackPressed();
        app.waitUntil("the question", h -> h.shows("Video chat will be stop if you navigate to another screen?"));
        // Declining keeps the chat screen open, so the server ending the chat is what closes the
        // video.
        tapDialog(DialogInterface.BUTTON_NEGATIVE);
        TestServer.endChat(chatId);
        app.waitUntil("the end", h -> !visible(chat, R.id.video_chat_layout) && !visible(chat, R.id.chat_input_text));
        assertTrue(!chat.isFinishing() && shown(chat, R.id.publisher_container) == 0);
        // Once the chat has ended, the video menu item only shows a toast.
        menu(chat, R.id.video_chat);
        assertEquals("Chat session has ended.", ShadowToast.getTextOfLatestToast());
    }
}
