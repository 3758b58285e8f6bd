/*
 * Exercises the operator-to-operator chat screen under Robolectric. The signed-in operator uses
 * the app, and a second operator uses a separate Phone with its own hub connection to the test
 * server. The main screen stores messages sent before sign-in and records their time in shared
 * preferences as the start of the next load. The chat screen then lists stored messages, sends
 * through the hub, and shows the echo and replies. The helpers read that preference, flatten the
 * list adapter into text rows, and pick stored messages by sender.
 */
package com.minomex.www.carchat.UI;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Models.Chat.OperatorToOperatorMessageDetails;
import com.minomex.www.carchat.Models._Enum._ChatMessageType;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.AppHost;
import com.minomex.www.carchat.Storage.OperatorChat.OperatorChatData;
import com.minomex.www.carchat.Storage.StorageManager;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.OperatorToOperator.ChatMessageDisplayData;
import com.minomex.www.carchat.UI.OperatorToOperator.Op2OpChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Operator to operator chat: Anna's app here, Ben on his own phone (a hub connection of his own). */
@RunWith(RobolectricTestRunner.class)
public class OperatorChatTest extends ScreenTest {

    @Test
    public void twoOperatorsExchangeMessagesBothWays() throws Exception {
        // The second phone connects before the app starts, so its first message arrives while this
        // operator is not signed in.
        Phone ben = new Phone("ben", "ben-pass");
        try {
            double away = ben.send("anna", "Can you take the 3 pm test drive?");
            MainV2Activity main = launchSignedIn("anna", "anna-pass");
            StorageManager store = CWApplication.getInstance().getStorageManager();
            // the main screen stored the message sent while Anna was away, and its time as the next load's start
            app.waitUntil("the stored message", h -> lastUpdated(main) != 0);
            // The stored time is in milliseconds: the hub's seconds times 1000, cut to a long, so
            // 1.5 s would be 1500.
            assertEquals((long) (away * 1000), lastUpdated(main));
            assertEquals("Can you take the 3 pm test drive?", last(store, "ben").message);
            // A third operator's message, stored directly, lets the end check that reading one
            // conversation leaves other conversations unread.
            store.storeOperatorMessage(message("dave", "Lunch?"));

            main.startActivity(chatWithBen(main));
            Op2OpChatActivity chat = app.waitFor(Op2OpChatActivity.class);
            // The list starts with a day header, then the stored message; the third operator's
            // message is not part of this conversation.
            assertEquals(asList("day", "ben: Can you take the 3 pm test drive?"), rows(chat));
            // Sending goes through the hub, so its connection must be up first.
            waitForHub();
            ((EditText) chat.findViewById(R.id.ooc_chat_input_text)).setText("Yes, I will be there");
            chat.findViewById(R.id.ooc_send_message).performClick();
            // The test waits for three things: the echo row, the other phone's receipt, and the
            // send button becoming visible again after the send.
            app.waitUntil("the hub's echo", h -> rows(chat).contains("me: Yes, I will be there"));
            app.waitUntil("Ben's phone", h -> ben.got("Yes, I will be there"));
            app.waitUntil("the send result", h -> chat.findViewById(R.id.ooc_send_message).getVisibility() == View.VISIBLE);
            // The shared start time moves to the stored time of the message just sent.
            assertEquals(last(store, "anna").time, lastUpdated(chat));

            ben.send("anna", "Thanks!");
            app.waitUntil("Ben's reply", h -> rows(chat).contains("ben: Thanks!"));
            assertEquals(asList("day", "ben: Can you take the 3 pm test drive?", "me: Yes, I will be there", "ben: Thanks!"), rows(chat));

            // leaving the conversation marks its messages read, and only its messages
            chat.onBackPressed();
            waitForMain();
            // Every stored message between the two operators must be read; the message text names
            // any failing one.
            for (OperatorChatData m : store.getAllOperatorChatData("101", "anna", "ben")) assertTrue(m.message, m.isRead);
            assertEquals(false, store.getAllOperatorChatData("101", "anna", "dave").get(0).isRead);
        } finally {
            // The second phone's hub is stopped even when an assert fails.
            ben.hub.stop();
        }
    }

    @Test
    public void emptyMessageIsRefused() {
        // Only the session is stored, so the chat screen starts without the main screen before it.
        storeSession("anna", "anna-pass");
        app = AppHost.start(chatWithBen(RuntimeEnvironment.getApplication()));
        Op2OpChatActivity chat = app.waitFor(Op2OpChatActivity.class);
        ((EditText) chat.findViewById(R.id.ooc_chat_input_text)).setText("   ");
        chat.findViewById(R.id.ooc_send_message).performClick();
        assertEquals("Please enter message...", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chat.findViewById(R.id.ooc_sending_progress_bar).getVisibility());
    }

    /** As ChatsFragment opens the conversation with Ben for Anna (subscriber 101, offset -5). */
    private static Intent chatWithBen(Context context) {
        // The extra keys are the ones the chat screen is started with; the ids match those the
        // other helpers query.
        return new Intent(context, Op2OpChatActivity.class).putExtra("TIME_OFFSET", -5.0)
                .putExtra("RECEIVER_NAME", "Ben").putExtra("RECEIVER_ID", "ben").putExtra("RECEIVER_VISIBILITY", "Online")
                .putExtra("SENDER_NAME", "Anna").putExtra("SENDER_ID", "anna").putExtra("SUBSCRIBER_ID", "101");
    }

    /** The time the main screen loads operator messages from, as stored. */
    private static long lastUpdated(Context context) {
        // Reads the app's preference file directly; 0 means no time stored yet, which the first
        // wait relies on.
        return context.getSharedPreferences("cc24_shared_pref", 0).getLong("last_updated_time", 0);
    }

    /** The conversation's rows: "day" for a day's header, "me: text" / "ben: text" for messages. */
    private static List<String> rows(Op2OpChatActivity chat) {
        ListAdapter a = ((ListView) chat.findViewById(R.id.ooc_message_list_view)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            ChatMessageDisplayData d = (ChatMessageDisplayData) a.getItem(i);
            // Day headers carry no sender; own messages print as me, others under the sender's
            // name.
            rows.add(d.isTimeText ? "day" : (d.isOwnSender ? "me: " : d.senderName + ": ") + d.text);
        }
        return rows;
    }

    private static OperatorChatData last(StorageManager store, String sender) {
        OperatorChatData found = null;
        // Keeps the last match in the stored list's order, or returns null when that sender has no
        // message in this conversation.
        for (OperatorChatData m : store.getAllOperatorChatData("101", "anna", "ben")) if (m.senderID.equals(sender)) found = m;
        return found;
    }

    private static OperatorToOperatorMessageDetails message(String sender, String text) {
        OperatorToOperatorMessageDetails m = new OperatorToOperatorMessageDetails();
        m.Sender = sender; m.Receiver = "anna"; m.SubscriberID = "101"; m.Message = text;
        // The time is in seconds, set a minute in the past.
        m.MessageType = _ChatMessageType.PlainText; m.MessageTime = System.currentTimeMillis() / 1000.0 - 60;
        return m;
    }
}
