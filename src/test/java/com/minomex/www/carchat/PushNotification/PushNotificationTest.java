/*
 * Drives FCMMessagingService with FCM data messages whose "body" entry holds a hub message, then
 * reads what Robolectric's shadow NotificationManager holds. Each test pushes through push(),
 * checks the single posted notification's channel, title and text with only(), and follows a
 * content or action PendingIntent with tap() to the screen and chat id a tap would open. Some
 * tests first write chat or user data through StorageFactory, which the service reads when it
 * builds the notification. The last test signs in and connects the app's SignalRClient to
 * TestServer, so the @BeforeClass start() has to run before the tests.
 */
package com.minomex.www.carchat.PushNotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.google.firebase.messaging.RemoteMessage;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.MessageProcessor;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Chat.StartChatResponse;
import com.minomex.www.carchat.Models.Operator.CWUserInfo;
import com.minomex.www.carchat.Models.Operator.UserInfo;
import com.minomex.www.carchat.NetworkServices.SignInTest;
import com.minomex.www.carchat.SignalR.SignalRClient;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.User.UserStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.Splash.SplashV2Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FCM data messages ("body" = a hub message) through FCMMessagingService as FCM delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Channel ids that only() compares with getChannelId(): chat requests and chat messages are
     * posted on CHAT, while ended chats, missed chats, presence changes and operator messages are
     * posted on GENERAL.
     */
    private static final String CHAT = "com.minomex.www.carchat.CHAT", GENERAL = "com.minomex.www.carchat.APP_CHANNEL";
    /**
     * The app's own chat store, shared with the service through StorageFactory; tests seed
     * visitors into it and read unread counts from it.
     */
    private final ChatStorageHelper chats = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);

    @BeforeClass
    public static void server() {
        // start() keeps a server already running in this sandbox instead of resetting it, and
        // points carchat.server at its URL.
        TestServer.start();
    }

    /**
     * Builds a RemoteMessage the way FCM delivers it, with a single data entry "body", and calls
     * onMessageReceived on a service Robolectric creates; System.nanoTime makes the message id
     * differ between pushes.
     */
    private static void push(String body) {
        RemoteMessage message = new RemoteMessage.Builder("100000000000@fcm.googleapis.com")
                .setMessageId("m" + System.nanoTime()).addData("body", body).build();
        Robolectric.setupService(FCMMessagingService.class).onMessageReceived(message);
    }

    private static StatusBarNotification[] posted() {
        Context context = RuntimeEnvironment.getApplication();
        // Active notifications of the shadowed system NotificationManager; an empty array when
        // nothing has been posted.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    /** The only notification posted: checks its channel, title and text, returns it. */
    private static StatusBarNotification only(String channel, String title, String text) {
        StatusBarNotification[] all = posted();
        // Fails when no notification or more than one was posted, so each test checks that its
        // push produced exactly one.
        assertEquals(1, all.length);
        Notification n = all[0].getNotification();
        assertEquals(channel, n.getChannelId());
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        return all[0];
    }

    /** The intent a tap sends, checked for its screen and chat id. */
    private static Intent tap(PendingIntent pending, Class<?> screen, String chatId) {
        // getSavedIntent returns the Intent inside the PendingIntent without firing it; the target
        // class, the chatID extra and a true fromNotification flag must all match.
        Intent intent = shadowOf(pending).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(chatId, intent.getStringExtra("chatID"));
        assertTrue(intent.getBooleanExtra("fromNotification", false));
        return intent;
    }

    @Test
    public void newChatRequestOpensTheChatOrTheApp() {
        push("{\"cc\":\"READY_TO_CHAT\",\"ci\":\"c1\",\"si\":\"s1\",\"sn\":\"harbor.example\",\"csp\":\"/trucks\",\"vn\":\"Sam\","
                + "\"q\":\"Price?\",\"vl\":\"Boston\",\"rt\":\"2024-05-01T10:00:00.000Z\",\"sui\":\"101\",\"vct\":\"SignalR\"}");
        // The title is fixed, and the text is built from the visitor name, location and question
        // fields of the push, joined with a line break.
        StatusBarNotification posted = only(CHAT, "New chat request", "Sam from Boston\nQuestion: Price?");
        assertEquals("101", tap(posted.getNotification().contentIntent, OngoingChatActivity.class, "c1").getStringExtra("subscriberID"));
        // The first action opens MainV2Activity instead of the chat and carries the posted
        // notification's own id in notification_id; the default of -1 would show that the extra is
        // missing.
        Notification.Action action = posted.getNotification().actions[0];
        assertEquals("Show in app", action.title);
        assertEquals(posted.getId(), tap(action.actionIntent, MainV2Activity.class, "c1").getIntExtra("notification_id", -1));
    }

    @Test
    public void newMessageIsTitledWithTheStoredVisitor() {
        // The CHAT_MESSAGE push carries no visitor name, so the chat stored under c2 supplies both
        // the title and the subscriberID extra of the tap intent.
        OnGoingChatData chat = new OnGoingChatData();
        chat.startChatResponse = new StartChatResponse();
        chat.startChatResponse.visitorName = "Sam";
        chat.startChatResponse.subscriberId = "101";
        chats.storeOngoingChat("c2", chat);
        push("{\"cc\":\"CHAT_MESSAGE\",\"ci\":\"c2\",\"ti\":\"1714557600000\",\"t\":\"Hello\",\"u\":\"\",\"trnst\":\"\",\"sety\":\"Visitor\",\"mi\":\"m1\"}");
        StatusBarNotification posted = only(CHAT, "Sam", "Hello");
        assertEquals("101", tap(posted.getNotification().contentIntent, OngoingChatActivity.class, "c2").getStringExtra("subscriberID"));
    }

    @Test
    public void chatEndedOpensTheSplash() {
        push("{\"cc\":\"CHAT_ENDED\",\"ci\":\"c3\",\"ti\":\"1714557600000\",\"se\":\"System\",\"t\":\"Visitor left the chat\"}");
        // A CHAT_ENDED push goes on GENERAL and its tap opens SplashV2Activity, with the chat id
        // kept in the intent.
        tap(only(GENERAL, "Chat Ended", "Visitor left the chat").getNotification().contentIntent, SplashV2Activity.class, "c3");
    }

    @Test
    public void missedChatOpensTheMainScreen() {
        push("{\"cc\":\"MISSED_CHAT\",\"ci\":\"c4\",\"sui\":\"101\"}");
        // The text "You missed a chat" is fixed; the push itself carries only the chat and
        // subscriber ids.
        tap(only(GENERAL, "Missed Chat", "You missed a chat").getNotification().contentIntent, MainV2Activity.class, "c4");
    }

    @Test
    public void presenceChangeNamesTheOperatorAndStatus() {
        UserInfo anna = new UserInfo();
        anna.UserInfo = new CWUserInfo();
        anna.UserInfo.Username = "anna";
        ((UserStorage) StorageFactory.getStorageManager(_StorageType.USER)).storeUserInfo(anna);
        // The presence value "2" comes out as "Busy" after the display name; the tap opens the
        // main screen with an empty chat id.
        push("{\"cc\":\"OPERATOR_PRESENCE_CHANGED\",\"un\":\"ben\",\"dn\":\"Ben Ortiz\",\"gn\":\"Harbor Motors\",\"p\":\"2\"}");
        tap(only(GENERAL, "Operator status changed", "Ben Ortiz is Busy").getNotification().contentIntent, MainV2Activity.class, "");
    }

    @Test
    public void operatorMessageShowsItsText() {
        push("{\"cc\":\"OPERATOR_SIMPLE_MESSAGE\",\"sui\":\"101\",\"re\":\"anna\",\"msg\":\"Lunch at one?\",\"se\":\"ben\",\"i\":\"7\","
                + "\"ty\":\"PlainText\",\"ti\":\"1714557600.5\"}");
        // The notification text is the push's message field as sent.
        tap(only(GENERAL, "Operator Message", "Lunch at one?").getNotification().contentIntent, MainV2Activity.class, "");
    }

    /** With the hub connected a push is dropped while the app is in front; behind, the unread count the hub stored is summed up. */
    @Test
    public void hubConnectedDropsPushInFrontAndSumsUnreadBehind() {
        // Signs in on a second account and waits until the hub reports it is connected, because
        // the service acts differently once the hub is connected.
        String token = SignInTest.token("ben", "ben-pass");
        SignalRClient client = CWApplication.getInstance().getSignalRClient();
        client.Connect(token);
        TestServer.waitFor("hub connection", client::getIsConnected);
        // Message template whose %d fills the message id, so each formatted push has its own id.
        String hello = "{\"cc\":\"CHAT_MESSAGE\",\"ci\":\"c5\",\"ti\":\"1714557600000\",\"t\":\"Hello\",\"u\":\"\",\"trnst\":\"\",\"sety\":\"Visitor\",\"mi\":\"m%d\"}";
        // Two messages fed straight to MessageProcessor as the hub would pass them; waitFor runs
        // the main looper until the stored unread count for the chat reaches 2.
        new MessageProcessor().processMessage(String.format(hello, 1));
        new MessageProcessor().processMessage(String.format(hello, 2));
        TestServer.waitFor("two unread", () -> chats.getTotalUnreadChatCount() == 2);

        // In the foreground with the hub connected, the push posts nothing at all.
        CWApplication.getInstance().setApplicationForeground(true);
        push(String.format(hello, 3));
        assertEquals(0, posted().length);

        CWApplication.getInstance().setApplicationForeground(false);
        // In the background the same message is pushed again and two notifications appear; the one
        // with id 100 is the summary, and its "2 messages" matches the count stored before the
        // push.
        push(String.format(hello, 3));
        StatusBarNotification[] all = posted();
        assertEquals(2, all.length);
        StatusBarNotification summary = all[0].getId() == 100 ? all[0] : all[1];
        assertEquals("2 messages", summary.getNotification().extras.getString(Notification.EXTRA_TEXT));
        // Closes the hub connection this test opened.
        client.Stop();
    }
}
