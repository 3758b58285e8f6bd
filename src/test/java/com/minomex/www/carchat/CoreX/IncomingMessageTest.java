/*
 * Sends two raw hub payloads through one MessageProcessor for the same chat id c7, and for each
 * one checks the event posted on the default EventBus and the state of ChatStorageHelper. The
 * ready-to-chat message opens the chat, and the chat message that follows is stored under it.
 */
package com.minomex.www.carchat.CoreX;

import com.minomex.www.carchat.Events;
import com.minomex.www.carchat.Message.ChatMessage;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models._Enum._ChatMessageSender;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Hub messages (JSON text with short keys, as NewMessage carries them) through MessageProcessor. */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest {

    @Test
    public void hubMessagesAreStoredAndPostedAsTheirContracts() {
        ChatStorageHelper chats = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        // The collector is registered before any processing, so no post is missed, even if it
        // arrives on another thread.
        Events events = Events.register();
        MessageProcessor processor = new MessageProcessor();

        processor.processMessage("{\"cc\":\"READY_TO_CHAT\",\"ci\":\"c7\",\"si\":\"s7\",\"sn\":\"harbor.example\","
                + "\"csp\":\"/trucks\",\"vn\":\"Sam\",\"q\":\"Price?\",\"vl\":\"Boston\",\"rt\":\"2024-05-01T10:00:00.000Z\","
                + "\"sui\":\"101\",\"vct\":\"SignalR\"}");
        // The storage checks come after this wait, so they read the state that processing left
        // once it posted.
        ReadyToChat request = events.await(ReadyToChat.class, r -> r.chatId.equals("c7"));
        assertEquals("Sam", request.name);
        assertEquals("Price?", chats.getStartChat("c7").question);
        assertEquals(_ChatStatus.ReadyToChat, chats.getChatStatus("c7"));

        processor.processMessage("{\"cc\":\"CHAT_MESSAGE\",\"ci\":\"c7\",\"ti\":\"1714557600000\",\"t\":\"Hello\","
                + "\"u\":\"\",\"trnst\":\"\",\"sety\":\"Visitor\",\"mi\":\"m1\"}");
        events.await(ChatMessage.class, m -> m.chatId.equals("c7"));
        ChatMessageData stored = chats.getChatMessages("c7").get(0);
        assertEquals("Hello", stored.text);
        assertEquals(_ChatMessageSender.Visitor, stored.msgSenderType);
        // One visitor message that has not been read gives an unread count of 1.
        assertEquals(1, chats.getUnreadChatCount("c7"));
        // The default bus is static, so unregistering keeps this collector from receiving posts
        // from later tests.
        events.unregister();
    }
}
