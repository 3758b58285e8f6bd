/*
 * Runs the app's SignalRClient against TestServer's hub end to end: each test signs in for a
 * token, connects, and waits for getIsConnected before it goes on. The first test follows a chat
 * both ways: a visitor's request arrives as ReadyToChat, the operator's reply leaves through
 * sendMessage and is checked both in local storage and on the server, and the visitor's answer
 * comes back as a ChatMessage. The second cuts the server with stop() and resume() and checks that
 * reconnect attempts are spaced out and that the hub delivers again afterwards. Both register an
 * Events collector first and finish with client.Stop() and unregister().
 */
package com.minomex.www.carchat.SignalR;

import com.google.gson.JsonArray;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Events;
import com.minomex.www.carchat.Message.ChatMessage;
import com.minomex.www.carchat.Message.ChatText;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models._Enum._ChatMessageSender;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.NetworkServices.SignInTest;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's SignalRClient on the stand-in's ConsoleHub (CWApplication made it on <carchat.server>realtime). */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @BeforeClass
    public static void server() {
        // A fresh server seeded from the data file, on the port the app already uses.
        TestServer.reset();
    }

    @Test
    public void chatRequestAndMessagesGoBothWays() throws Exception {
        ChatStorageHelper chats = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        String token = SignInTest.token("ben", "ben-pass");
        SignalRClient client = CWApplication.getInstance().getSignalRClient();
        // Registered before Connect so that every event following the connection is caught.
        Events events = Events.register();
        client.Connect(token);
        TestServer.waitFor("hub connection", client::getIsConnected);

        // a visitor asks for a chat: READY_TO_CHAT -> MessageProcessor -> storage and ReadyToChat
        String chatId = TestServer.requestChat(TestServer.visit("501", "/trucks"), "Sam", "Is the F-150 in stock?");
        // Blocks until a ReadyToChat for this chat id arrives; by then MessageProcessor has
        // already stored the chat as ReadyToChat.
        ReadyToChat request = events.await(ReadyToChat.class, r -> r.chatId.equals(chatId));
        assertEquals("Is the F-150 in stock?", request.question);
        assertEquals(_ChatStatus.ReadyToChat, chats.getChatStatus(chatId));
        // Accepting the chat over REST must return StatusCode 0, the same value a successful
        // sign-in returns.
        assertEquals(0, RestServices.startChat(token, chatId).execute().body().StatusCode);

        // the operator answers: OperatorChatMessage -> messageSendSuccess and the stored message
        AtomicReference<Boolean> sent = new AtomicReference<>();
        // The listener is registered before sendMessage; the AtomicReference stays null until one
        // of the two callbacks runs, and waitFor polls for that.
        client.Register(new SignalRClient.MessageSender() {
            @Override public void messageSendSuccess() { sent.set(true); }
            @Override public void messageSendFailed() { sent.set(false); }
        });
        ChatText text = new ChatText();
        text.text = "Yes, two are on the lot.";
        client.sendMessage(chatId, text);
        TestServer.waitFor("send result", () -> sent.get() != null);
        assertEquals(true, sent.get());
        // The operator's reply is the chat's first stored message, and its id must match the first
        // message the server holds, so client and server agree on the id.
        ChatMessageData mine = chats.getChatMessages(chatId).get(0);
        assertEquals(_ChatMessageSender.Operator, mine.msgSenderType);
        JsonArray atServer = TestServer.messages(chatId).getAsJsonArray("messages");
        assertEquals(mine.id, atServer.get(0).getAsJsonObject().get("id").getAsString());

        // the visitor writes: NewMessage CHAT_MESSAGE -> MessageProcessor -> ChatMessage on the EventBus
        TestServer.say(chatId, "Great, thanks");
        events.await(ChatMessage.class, m -> "Great, thanks".equals(m.text));
        ArrayList<ChatMessageData> stored = chats.getChatMessages(chatId);
        // The visitor's message is stored second, after the operator's reply, and marked as sent
        // by the visitor.
        assertEquals("Great, thanks", stored.get(1).text);
        assertEquals(_ChatMessageSender.Visitor, stored.get(1).msgSenderType);

        client.Stop();
        events.unregister();
    }

    @Test
    public void hubReconnectsWhenTheServerIsBack() {
        SignalRClient client = CWApplication.getInstance().getSignalRClient();
        Events events = Events.register();
        client.Connect(SignInTest.token("ben", "ben-pass"));
        TestServer.waitFor("hub connection", client::getIsConnected);

        // the network goes: while the server refuses them, attempts come a pause apart, not hundreds a second
        TestServer.stop();
        // Waits for at least two reconnect notices while the server refuses connections, then
        // brings it back; allowing no more than three in total means attempts cannot come in a
        // tight loop.
        TestServer.waitFor("a second attempt", () -> events.count(String.class, "Reconnecting to server..."::equals) >= 2);
        TestServer.resume();
        events.await(String.class, "Reconnected to server"::equals);
        assertTrue(events.count(String.class, "Reconnecting to server..."::equals) <= 3);

        // A new chat request after the reconnect shows that the restored connection delivers hub
        // messages again.
        String chatId = TestServer.requestChat(TestServer.visit("501", "/trucks"), "Sam", "Is the F-150 in stock?");
        events.await(ReadyToChat.class, r -> r.chatId.equals(chatId));
        client.Stop();
        events.unregister();
    }
}
