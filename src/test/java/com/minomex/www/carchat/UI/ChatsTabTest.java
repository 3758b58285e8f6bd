/*
 * Robolectric tests of the main screen's lists. Chats and requests are created through TestServer
 * or RestServices before or after launch. The helpers first find a row by testing adapter items
 * with a predicate, then scroll it to the top, and only then read its views or tap it. A ListView
 * only holds child views for rows on screen, and shown and tap map a row to its child by
 * subtracting the first visible position. rowTime rebuilds the time text a row should show, so it
 * can be compared with what the row displays.
 */
package com.minomex.www.carchat.UI;

import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.minomex.www.carchat.Adapters.AdapterModel.OthersChatItems;
import com.minomex.www.carchat.Adapters.ChatAdapter.ReadyToChatItems;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.OthersChatDataController;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.Operator.OperatorData;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ConferenceMode;
import com.minomex.www.carchat.NetworkServices.SignInTest;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Chat.NewProactiveChatActivity;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;
import com.minomex.www.carchat.UI.OperatorToOperator.Op2OpChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's Chats tab: My Chats (requests and past chats), Other's Chat, Operators, the proactive button. */
@RunWith(RobolectricTestRunner.class)
public class ChatsTabTest extends ScreenTest {

    @Test
    public void chatRequestFromTheStartIsStartedByATapAfterScrolling() throws Exception {
        String chatId = null;
        // Eight requests are made and the last id is kept, so its row sits lower in the list and
        // has to be scrolled to.
        for (int i = 0; i < 8; i++) chatId = TestServer.requestChat(TestServer.visit("502", "/trucks"), "Kim " + i, "Trade-in value?");
        ListView list = launchSignedIn("anna", "anna-pass").findViewById(R.id.listChatRequest);
        // Copied because chatId is reassigned in the loop and a lambda may only capture an
        // effectively final local.
        String id = chatId;
        int row = waitForRow(list, item -> item instanceof ReadyToChatItems && ((ReadyToChatItems) item).chatId.equals(id));
        assertEquals(_ChatStatus.ReadyToChat.getValue(), ((ReadyToChatItems) list.getItemAtPosition(row)).readyToChatStatus);
        tap(list, row);
        Intent opened = app.waitFor(OngoingChatActivity.class).getIntent();
        assertEquals(chatId, opened.getStringExtra("chatID"));
        // The opened chat carries subscriber 101, the same subscriber rowTime assumes.
        assertEquals("101", opened.getStringExtra("subscriberID"));
        assertEquals("Automatic translation is on.", ShadowToast.getTextOfLatestToast());
        assertEquals(_ChatStatus.InChat, chats().getChatStatus(chatId));
        assertTrue(chats().getOngoingChatData(chatId).startChatResponse.isTranslationEnabled);
    }

    @Test
    public void ongoingChatRowShowsItsLastMessage() throws Exception {
        String chatId = TestServer.requestChat(TestServer.visit("501", "/vans"), "Sam", "Is the van red?");
        ListView list = launchSignedIn("anna", "anna-pass").findViewById(R.id.listChatRequest);
        tap(list, waitForRow(list, item -> ((ReadyToChatItems) item).chatId.equals(chatId)));
        app.waitFor(OngoingChatActivity.class).onBackPressed();
        Predicate<Object> ongoing = item -> ((ReadyToChatItems) item).readyToChatStatus == _ChatStatus.InChat.getValue();
        int row = waitForRow(list, ongoing);
        // Right after it is taken, an ongoing chat's row shows no question, and its time is the
        // request's time.
        assertEquals("", shown(list, row, R.id.chat_request_question));
        assertEquals(rowTime(chats().getStartChat(chatId).requestTime), shown(list, row, R.id.last_message_time));
        tap(list, row);
        OngoingChatActivity chat = app.waitFor(OngoingChatActivity.class);
        type(chat, R.id.chat_input_text, "Hello Sam");
        chat.findViewById(R.id.send_message).performClick();
        // the send is done once the app stored it: the hub's answer to it may come after a later push
        app.waitUntil("the sent message", h -> chats().getLastMessageText(chatId).equals("Hello Sam"));
        TestServer.say(chatId, "Is it red?");
        app.waitUntil("the message", h -> h.shows("Is it red?"));
        chat.onBackPressed();
        row = waitForRow(list, ongoing.and(item -> ((ReadyToChatItems) item).question.equals("Is it red?")));
        assertEquals("Is it red?", shown(list, row, R.id.chat_request_question));
        // "Hello Sam" is message 0, so the visitor's "Is it red?" is at index 1, and the row's
        // time must equal that message's time.
        long said = TestServer.messages(chatId).getAsJsonArray("messages").get(1).getAsJsonObject().get("time").getAsLong();
        assertEquals(rowTime(said), shown(list, row, R.id.last_message_time));
    }

    @Test
    public void pastChatIsListedAndOpened() throws Exception {
        storeSession("anna", "anna-pass");
        long before = System.currentTimeMillis();
        String chatId = endedChat(userStorage().getAuthToken(), "Lee", "Do you ship parts?");
        long after = System.currentTimeMillis();
        ListView list = launchMain().findViewById(R.id.listChatRequest);
        int row = waitForRow(list, item -> item instanceof ReadyToChatItems && ((ReadyToChatItems) item).chatId.equals(chatId));
        ReadyToChatItems item = (ReadyToChatItems) list.getItemAtPosition(row);
        assertTrue(item.isChatHistory);
        assertEquals("Lee: Do you ship parts?", item.question);
        String time = shown(list, row, R.id.last_message_time);
        // The row shows the time to the minute, so either bound's formatting is accepted in case
        // the minute changed while the chat was being created.
        assertTrue(time, time.equals(rowTime(before)) || time.equals(rowTime(after)));
        tap(list, row);
        Intent opened = app.waitFor(OngoingChatActivity.class).getIntent();
        assertEquals(chatId, opened.getStringExtra("chatID"));
        assertEquals("101", opened.getStringExtra("subscriberID"));
        assertEquals(chatId, chats().getOngoingChatData(chatId).startChatResponse.chatId);
        assertEquals("The visitor ended the chat.", chats().getLastMessageText(chatId));
    }

    @Test
    public void pagingStopsAfterAPageUnderTen() throws Exception {
        storeSession("anna", "anna-pass");
        List<String> ended = new ArrayList<>();
        // Twelve ended chats are made. The test scrolls to the end until "No more data" shows,
        // checks that every chat is listed, and then checks that scrolling to the end again adds
        // no rows within 2.5 s.
        for (int i = 0; i < 12; i++) ended.add(endedChat(userStorage().getAuthToken(), "Max " + i, "Winter tyres?"));
        ListView list = launchMain().findViewById(R.id.listChatRequest);
        waitForRow(list, item -> item instanceof ReadyToChatItems && ((ReadyToChatItems) item).isChatHistory);
        app.waitUntil("the last page", h -> { list.setSelection(list.getCount() - 1); return h.shows("No more data"); });
        // Footer views are left out, so only item rows are compared.
        int rows = list.getCount() - list.getFooterViewsCount();
        for (String chatId : ended)
            assertTrue(chatId, waitForRow(list, item -> item instanceof ReadyToChatItems && ((ReadyToChatItems) item).chatId.equals(chatId)) >= 0);
        list.setSelection(list.getCount() - 1);
        app.run(2500);
        assertEquals(rows, list.getCount() - list.getFooterViewsCount());
        tap(list, list.getCount() - 1); // the "No more data" row opens nothing
    }

    @Test
    public void anotherOperatorsChatIsListedAndJoinedToMonitor() throws Exception {
        String ben = SignInTest.token("ben", "ben-pass");
        String chatId = TestServer.requestChat(TestServer.visit("501", "/vans"), "Ivy", "Any discounts?");
        // A StatusCode of 0 is expected from Ben's start of the chat.
        assertEquals(0, RestServices.startChat(ben, chatId).execute().body().StatusCode);
        MainV2Activity main = launchSignedIn("anna", "anna-pass");
        app.waitUntil("others' chats", h -> OthersChatDataController.getInstance().getActiveOthersChatData(chatId) != null);
        // The frame_search tab brings up the list of other operators' chats.
        main.findViewById(R.id.frame_search).performClick();
        ListView list = main.findViewById(R.id.list_others_data);
        int row = waitForRow(list, item -> ((OthersChatItems) item).chatId.equals(chatId));
        assertEquals("Ben", ((OthersChatItems) list.getItemAtPosition(row)).ownerName);
        assertTrue(app.shows("In Chat"));
        tap(list, row);
        Intent opened = app.waitFor(OngoingChatActivity.class).getIntent();
        assertEquals(chatId, opened.getStringExtra("chatID"));
        // A joined chat is marked with the OTHERS_CHAT extra and stored in Monitor conference
        // mode.
        assertTrue(opened.getBooleanExtra("OTHERS_CHAT", false));
        assertEquals(_ConferenceMode.Monitor, chats().getOngoingChatData(chatId).startChatResponse.conferenceMode);
    }

    @Test
    public void operatorsListShowsTheLastMessageAndOpensTheirScreens() throws Exception {
        // ben, on another device, writes to anna
        Phone ben = new Phone("ben", "ben-pass");
        // Ben's hub is stopped after he sends, so Anna's device gets the message through its own
        // sign-in.
        ben.send("anna", "Can you take line 2?");
        ben.hub.stop();
        MainV2Activity main = launchSignedIn("anna", "anna-pass");
        app.waitUntil("ben's message", h -> !CWApplication.getInstance().getStorageManager().getAllOperatorChatData("101", "anna", "ben").isEmpty());
        main.findViewById(R.id.frame_operators).performClick();
        ListView list = main.findViewById(R.id.list_operators);
        int row = waitForRow(list, item -> ((OperatorData) item).Username.equals("ben"));
        assertTrue(app.describe(), app.shows("Ben: Can you take line 2?"));
        list.performItemClick(list.getChildAt(row), row, row);
        // Tapping an operator's row starts the operator-to-operator screen with both usernames and
        // a time offset of -5.0.
        Intent op2op = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Op2OpChatActivity.class.getName(), op2op.getComponent().getClassName());
        assertEquals("ben", op2op.getStringExtra("RECEIVER_ID"));
        assertEquals("anna", op2op.getStringExtra("SENDER_ID"));
        assertEquals(-5.0, op2op.getDoubleExtra("TIME_OFFSET", 0), 0);
        main.findViewById(R.id.img_proactive_chat).performClick(); // the first tap shows the one-time help
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        main.findViewById(R.id.img_proactive_chat).performClick();
        Intent proactive = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewProactiveChatActivity.class.getName(), proactive.getComponent().getClassName());
    }

    /** A visitor's chat that the operator of this token took and the visitor then ended. */
    private static String endedChat(String token, String name, String question) throws Exception {
        String chatId = TestServer.requestChat(TestServer.visit("501", "/parts"), name, question);
        // The token's operator must start the chat with StatusCode 0 before the visitor says
        // goodbye and ends it.
        assertEquals(0, RestServices.startChat(token, chatId).execute().body().StatusCode);
        TestServer.say(chatId, "Thanks, bye");
        TestServer.endChat(chatId);
        return chatId;
    }

    /** Runs the app until the list holds a matching row, and on to show it; its position. */
    private int waitForRow(ListView list, Predicate<Object> match) {
        // A one-element array lets the lambda pass the found position out. The loop runs over the
        // adapter's count, and null items are skipped, so predicates never see null.
        int[] row = {-1};
        app.waitUntil("the row", h -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                if (list.getItemAtPosition(i) != null && match.test(list.getItemAtPosition(i))) { row[0] = i; return true; }
            return false;
        });
        // The extra 100 ms lets the list lay out the matched row.
        app.run(100);
        return row[0];
    }

    /** The text a view of the row shows. */
    private static String shown(ListView list, int row, int id) {
        // Maps the adapter position to a child index. For example, with row 12 and first visible
        // position 9 the child is 3, so the row must be on screen.
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }

    /** A time as the rows show it: subscriber 101's clock (UTC-5), the time today, else the date. */
    private static String rowTime(long time) {
        // Shifts the time back 5 * 3600000 = 18,000,000 ms. If the shifted time falls today it
        // formats as "h:mm a", such as "2:05 PM"; otherwise it formats as "dd/MM/yyyy".
        long clock = time - 5 * 3600000L;
        return new SimpleDateFormat(DateUtils.isToday(clock) ? "h:mm a" : "dd/MM/yyyy", Locale.US).format(new Date(clock));
    }

    /** Scrolls the row to the top of the list and taps it. */
    private void tap(ListView list, int row) {
        // setSelection scrolls the row to the top, and the 100 ms lay it out, so its child view
        // exists before the click.
        list.setSelection(row);
        app.run(100);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
    }
}
