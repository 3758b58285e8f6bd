/*
 * Exercises the app's local storage through StorageFactory helpers, StorageController, Settings
 * and CWApplication, with Robolectric starting CWApplication, which opens the database. The first
 * test writes user, subscriber, canned, knowledge base, chat, filter and settings data,
 * re-initialises DBFlow's FlowManager the way a later run would, and reads every value back. The
 * other tests check the defaults a chat without rows yields, that a fetched history replaces the
 * stored messages, how unread counts add up, and how visit session ids are kept. The two builders
 * at the top make a reply envelope with given Data and a message in chat c1.
 */
package com.minomex.www.carchat.Storage;

import com.google.gson.Gson;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Message.ReadyToChat;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.ChatFilterData;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Chat.StartChatResponse;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.Models.Visitor.VisitFilterData;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Models._Enum._XmppSatus;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.Filters.FilterStorage;
import com.minomex.www.carchat.Storage.Settings.Settings;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The local store the app keeps across runs (Robolectric starts CWApplication, which opens it). */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private final ChatStorageHelper chats = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);

    /**
     * Wraps JSON in Data the way a server reply arrives, as the StorageController store methods
     * expect it.
     */
    private static CC24WebResponse reply(String data) {
        CC24WebResponse r = new CC24WebResponse();
        r.Data = data;
        return r;
    }

    /**
     * Every message built here belongs to chat c1; only the text differs between them.
     */
    private static ChatMessageData message(String text) {
        ChatMessageData m = new ChatMessageData();
        m.chatId = "c1";
        m.text = text;
        return m;
    }

    @Test
    public void storedDataIsReadBackInTheNextRun() throws Exception {
        CWApplication app = CWApplication.getInstance();
        UserStorage users = (UserStorage) StorageFactory.getStorageManager(_StorageType.USER);
        SubscriberStorage subscribers = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
        FilterStorage filters = (FilterStorage) StorageFactory.getStorageManager(_StorageType.FILTER);
        Settings settings = new Settings();
        StorageController controller = StorageController.getInstance();

        users.storeAuthToken("token-0");
        // The second token replaces the first, so getAuthToken reads token-1.
        users.storeAuthToken("token-1");
        UserInfo info = new Gson().fromJson("{\"AuthToken\":\"token-1\",\"SubscriberName\":\"Harbor\",\"UserInfo\":"
                + "{\"Username\":\"anna\",\"SubscriberId\":\"101\",\"XmppStatus\":\"Online\"}}", UserInfo.class);
        users.storeUserInfo(info);
        // The status JSON overrides the Online status stored with the user info just before it,
        // which is why Busy is read back later.
        controller.loadXmppStatus("{\"SUBSCRIBERID\":\"101\",\"XMPP_STATUS\":\"Busy\"}", users);
        // One subscriber with one site whose SMS flag is true, which is checked after the reload.
        controller.storeSubscriberData(reply("{\"DATA\":[{\"id\":\"101\",\"name\":\"Harbor\",\"timeZoneOffset\":-5,"
                + "\"sites\":[{\"id\":\"501\",\"name\":\"harbor.example\",\"isSMSEnabled\":true}]}]}"), subscribers);
        controller.storeCannedData(reply("{\"DATA\":[{\"ca\":0,\"ty\":\"Greeting\",\"tyso\":1,\"tso\":1,\"t\":\"Hello\"}]}"), "101", subscribers);
        controller.storeKBData(reply("{\"DATA\":[{\"Id\":\"1\",\"Title\":\"Hours\",\"Content\":\"9-5\"}]}"), "101", subscribers);

        ReadyToChat request = new ReadyToChat("c1");
        request.question = "Price?";
        chats.storeChatStart(request);
        // c2 is stored and then deleted, so exactly one start chat remains, c1.
        chats.storeChatStart(new ReadyToChat("c2"));
        chats.deleteChatStart("c2");
        // The status is set on its own and again inside the ongoing chat data; both are read back
        // as InChat.
        chats.setChatStatus("c1", _ChatStatus.InChat);
        OnGoingChatData ongoing = new OnGoingChatData();
        ongoing.chatStatus = _ChatStatus.InChat;
        ongoing.startChatResponse = new StartChatResponse();
        ongoing.startChatResponse.conferenceMode = _ConferenceMode.TakeOver;
        chats.storeOngoingChat("c1", ongoing);

        VisitFilterData visitFilter = new VisitFilterData();
        visitFilter.siteName = new String[]{"harbor.example"};
        filters.storeVisitFilterData(visitFilter);
        ChatFilterData chatFilter = new ChatFilterData();
        chatFilter.visitorName = "Sam";
        filters.storeChatFilterData(chatFilter);
        CustomSettings custom = new CustomSettings();
        custom.siteMonitoring = false;
        settings.setCustomSettings(custom);

        // Initialising FlowManager again with the same application context reopens the same
        // database, so every read below comes from stored rows.
        FlowManager.init(new FlowConfig.Builder(app).build()); // the next run opens the same database

        assertEquals("token-1", app.getAuthToken());
        assertEquals(_XmppSatus.Busy, users.getUserInfo().UserInfo.XmppStatus);
        assertTrue(subscribers.getSubscriberData("101").sites.get(0).isSMSEnabled);
        assertEquals("Hello", subscribers.getCannedData("101").cannedResponses.get(0).t);
        // True once knowledge base data is stored for subscriber 101, the subscriber id inside
        // info.
        assertTrue(subscribers.isKBLoaded(info));
        assertEquals(1, chats.getAllStartChat().size());
        assertEquals("Price?", chats.getStartChat("c1").question);
        assertEquals(_ChatStatus.InChat, chats.getChatStatus("c1"));
        assertEquals(_ChatStatus.InChat, chats.getOngoingChatData("c1").chatStatus);
        assertEquals(_ConferenceMode.TakeOver, chats.getOngoingChatData("c1").startChatResponse.conferenceMode);
        assertArrayEquals(new String[]{"harbor.example"}, filters.getVisitFilterData().siteName);
        assertEquals("Sam", filters.getChatFilterData().visitorName);
        assertFalse(settings.getCustomSettings().siteMonitoring);
    }

    @Test
    public void chatWithoutRowsGivesTheDefaultsScreensRelyOn() {
        // c9 was never stored: status and ongoing data are null, the type enums are None, the
        // conference mode is the string "None", the pre-chat message is empty, the lead carries
        // the requested id and the message list is empty.
        assertNull(chats.getChatStatus("c9"));
        assertNull(chats.getOngoingChatData("c9"));
        assertEquals(_ChatType.None, chats.getChatType("c9"));
        assertEquals(_LeadType.None, chats.getLeadType("c9"));
        assertEquals("None", chats.getConferenceMode("c9"));
        assertEquals("", chats.getPreChatMessage("c9"));
        assertEquals("c9", chats.getLead("c9").ChatId);
        assertTrue(chats.getChatMessages("c9").isEmpty());
    }

    @Test
    public void historyReplacesTheChatsStoredMessages() {
        // A single message stored before any history; a history array for the chat replaces it
        // along with whatever was there.
        chats.storeChatMessage(message("typing"));
        chats.storeChatMessageArray(new ChatMessageData[]{message("a"), message("b")}, "c1");
        chats.storeChatMessageArray(new ChatMessageData[]{message("a"), message("b"), message("c")}, "c1");
        // A null array leaves the last history in place, so the result is a, b, c without the
        // earlier message.
        chats.storeChatMessageArray(null, "c1");
        ArrayList<String> texts = new ArrayList<>();
        for (ChatMessageData m : chats.getChatMessages("c1")) texts.add(m.text);
        assertEquals(Arrays.asList("a", "b", "c"), texts);
    }

    @Test
    public void unreadCountsAddUpOverChats() {
        // c1 is incremented twice and c2 once and then reset: 2 unread messages in total, spread
        // over one conversation.
        chats.incrementChatCount("c1");
        chats.incrementChatCount("c1");
        chats.incrementChatCount("c2");
        chats.resetChatCount("c2");
        assertEquals(2, chats.getTotalUnreadChatCount());
        assertEquals(1, chats.getTotalUnreadConversation());
    }

    @Test
    public void visitSessionIdsHandedBackAreKeptOnce() {
        CWApplication app = CWApplication.getInstance();
        // Read, add, store: storing the whole list after adding s2 keeps s1 just once, so the
        // stored list is not doubled.
        ArrayList<String> ids = app.getUnknownSessionIDs();
        ids.add("s1");
        app.storeUnknownSessionID(ids);
        ids = app.getUnknownSessionIDs();
        ids.add("s2");
        app.storeUnknownSessionID(ids);
        assertEquals(Arrays.asList("s1", "s2"), app.getUnknownSessionIDs());
    }
}
