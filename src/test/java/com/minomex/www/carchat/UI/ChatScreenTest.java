/*
 * Robolectric tests of the chat screen after openChat. They cover the visitor's location subtitle
 * and question header, the typing banner and its preview, the operator's typing state and sent
 * lines as TestServer sees them, a blank send, a chat the visitor ends, and the alert that another
 * chat's new message raises.
 */
package com.minomex.www.carchat.UI;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The chat screen: opening a chat, messages both ways, typing, alerts of other chats, a chat the visitor ends. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest extends ChatTest {

    @Test
    public void messagesGoBothWays() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Sam", "Is the van still for sale?");
        assertEquals("Salem, US", chat.getSupportActionBar().getSubtitle().toString());
        assertTrue(app.describe(), app.shows("Visitor Question: Is the van still for sale?"));

        TestServer.typing(chatId, "How many mi");
        app.waitUntil("the typing banner", h -> visible(chat, R.id.visitor_typing_status));
        // The banner shows the visitor's unsent text with "..." inside brackets, and it hides once
        // the full line arrives.
        assertEquals("Visitor is typing...\n[How many mi...]", ((TextView) chat.findViewById(R.id.visitor_typing_status)).getText().toString());
        TestServer.say(chatId, "How many miles?");
        app.waitUntil("the message", h -> h.shows("How many miles?") && !visible(chat, R.id.visitor_typing_status));

        type(chat, "About 40");
        TestServer.waitFor("the operator typing", () -> TestServer.operatorTyping(chatId).equals("Composing"));
        // Text of only spaces is not sent, so the progress bar never shows.
        send(chat, "   ");
        assertFalse(visible(chat, R.id.sending_progress_bar));
        sent(chat, "About 40,000.");
        // The visitor's "How many miles?" is message 0 on the server, so the operator's line is at
        // index 1.
        JsonObject last = TestServer.messages(chatId).getAsJsonArray("messages").get(1).getAsJsonObject();
        assertEquals("About 40,000.", last.get("text").getAsString());
        assertEquals("Anna", last.get("senderName").getAsString());
        TestServer.waitFor("typing completed", () -> TestServer.operatorTyping(chatId).equals("Completed"));
    }

    @Test
    public void chatTheVisitorEndsIsReadOnly() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Ivy", "Do you take trade-ins?");
        // Toasts are counted first, so the check below proves the visitor's end causes exactly one
        // toast, even after a further 500 ms.
        int toasts = ShadowToast.shownToastCount();
        TestServer.endChat(chatId);
        app.waitUntil("the end", h -> !visible(chat, R.id.chat_input_text));
        app.run(500);
        assertEquals("Chat session has ended.", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(visible(chat, R.id.send_message));
        assertEquals("Chat ended/closed", ((EditText) chat.findViewById(R.id.chat_input_text)).getHint().toString());
    }

    @Test
    public void alertsOfOtherChatsOpenThem() {
        OngoingChatActivity first = openChat("anna", "anna-pass", "Sam", "Is the van still for sale?");
        String firstId = chatId;
        OngoingChatActivity second = tapRequest(TestServer.requestChat(TestServer.visit("502", "/trucks"), "Lee", "Any trucks?"), "Lee");
        // Opening the second chat finishes the first chat's screen.
        assertTrue(first.isFinishing());
        assertEquals("Lee", second.getSupportActionBar().getTitle().toString());
        TestServer.say(firstId, "Still there?");
        app.waitUntil("the alert", h -> h.shows("New message received") && h.shows("Sam: Still there?"));
        ((View) second.getWindow().getDecorView().findViewById(R.id.notification_title).getParent()).performClick();
        waitForChat(firstId, "Sam");
        app.waitUntil("the message", h -> h.shows("Still there?"));
    }
}
