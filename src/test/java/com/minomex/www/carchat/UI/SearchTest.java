/*
 * Drives the chat history filter and the chat search screens against past chats of subscriber 103
 * that the test server seeds. The helpers chain the navigation. openResults uses the main
 * toolbar's search to reach the result screen. openSearch uses that screen's search to reach the
 * search form and waits until its loading text is gone. searchFor runs the search and waits for a
 * result screen on top. The tests check the filter summary and the filtered history list, result
 * order and narrowing, and that criteria carry over to the next search. They also open a result as
 * chat history, check the refusal for a chat no operator took, and reconnect a missed SMS chat.
 */
package com.minomex.www.carchat.UI;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._VisitorConnection;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Chat.ChatHistoryActivity;
import com.minomex.www.carchat.UI.Chat.ChatHistoryFilterActivity;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.minomex.www.carchat.UI.ChatSearch.ChatSearchActivity;
import com.minomex.www.carchat.UI.ChatSearch.ChatSearchResultActivity;
import com.minomex.www.carchat.UI.ChatSearch.ChatSearchResultData;
import com.minomex.www.carchat.UI.Main.MainV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat history filter, chat search and its results (past chats of subscriber 103, seeded by the stand-in). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ScreenTest {

    /** The main screen's toolbar search: the result screen. */
    private ChatSearchResultActivity openResults(MainV2Activity main) {
        shadowOf(main).clickMenuItem(R.id.menu_search);
        app.run(100);
        return app.waitFor(ChatSearchResultActivity.class);
    }

    /** The result screen's search: the search screen, once its operators came. */
    private ChatSearchActivity openSearch(ChatSearchResultActivity results) {
        shadowOf(results).clickMenuItem(R.id.menu_search);
        ChatSearchActivity search = app.waitFor(ChatSearchActivity.class);
        // The search form shows "Please wait..." while its operators load, and it is used only
        // after that text is gone.
        app.waitUntil("the operators", h -> !h.shows("Please wait..."));
        return search;
    }

    private ListView searchFor(ChatSearchActivity search) {
        search.findViewById(R.id.acs_btn_search).performClick();
        // The list is taken from app.top() rather than from the screen that opened the search. The
        // result screen on top after searching may be a different instance.
        app.waitUntil("the results", h -> h.top() instanceof ChatSearchResultActivity);
        return (ListView) app.top().findViewById(R.id.acsr_list_result);
    }

    @Test
    public void historyFilterSearchesAndItsResultsShow() {
        MainV2Activity main = launchSignedIn("dana", "dana-pass");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_chat_history, 0);
        app.waitFor(ChatHistoryActivity.class).findViewById(R.id.chat_history_filter).performClick();
        ChatHistoryFilterActivity filter = app.waitFor(ChatHistoryFilterActivity.class);
        ViewGroup page = filter.findViewById(R.id.fragment_holder_chat_history);
        // The filter's page views are reached by position. Child 0 of the holder is the current
        // page's root, and on the first page child 1 is the end-date button.
        app.run(100);
        ((ViewGroup) page.getChildAt(0)).getChildAt(1).performClick(); // the end date: today, as its picker opens
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Switching to the other criteria replaces the page's content, so child 0 of the same root
        // is now the visitor-name field.
        filter.findViewById(R.id.alias_btn_others).performClick();
        app.run(100);
        ((EditText) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).setText("rosa");
        filter.findViewById(R.id.alias_btn_chat_status).performClick();
        app.run(100);
        // On the chat-status page the list is child 1, and the summary bar shows that item 2 is
        // the ended status.
        shadowOf((ListView) ((ViewGroup) page.getChildAt(0)).getChildAt(1)).performItemClick(2);
        String bar = ((TextView) filter.findViewById(R.id.txt_chat_history_filter_selection_data)).getText().toString();
        // The summary bar shows one line per chosen criterion, joined by a newline.
        assertEquals("Visitor Name: rosa\nChat Status: Ended chat", bar);
        filter.findViewById(R.id.chat_search_apply).performClick();
        app.waitFor(ChatHistoryActivity.class);
        ListView list = app.top().findViewById(R.id.chat_history_list);
        // Exactly one history entry matches both the visitor name and the ended status.
        assertEquals(1, list.getAdapter().getCount());
        app.run(100);
        // The row must show the matching visitor and its status, and not the other seeded visitor.
        assertTrue(app.describe(), app.shows("Rosa Diaz") && app.shows("Ended") && !app.shows("Tom Becker"));
    }

    @Test
    public void chatSearchShowsItsResultsNewestFirst() {
        ChatSearchResultActivity results = openResults(launchSignedIn("dana", "dana-pass"));
        // Before any search, the result screen shows its empty message.
        assertTrue(app.shows("No result found"));
        ChatSearchActivity search = openSearch(results);
        // Switching web chats off leaves no chat type selected, so the search is refused with a
        // toast read at once. Switching web back on restores a valid type.
        search.findViewById(R.id.acs_toggle_web).performClick();
        search.findViewById(R.id.acs_btn_search).performClick();
        assertEquals("Please check chat type", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.acs_toggle_web).performClick();
        ListView list = searchFor(search);
        // Both seeded past chats match, and the test expects the newer one first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Rosa Diaz", ((ChatSearchResultData) list.getAdapter().getItem(0)).visitorName);
        assertEquals("Tom Becker", ((ChatSearchResultData) list.getAdapter().getItem(1)).visitorName);

        // a site and an operator narrow it down; the next search starts from them
        search = openSearch((ChatSearchResultActivity) app.top());
        ((TextView) search.findViewById(R.id.acs_ddl_site_name)).setText("lakesideboats.example");
        ((TextView) search.findViewById(R.id.acs_ddl_operator_name)).setText("Eli");
        // Site and operator are set as plain text on their fields, not chosen from drop-downs, and
        // they narrow the results to one chat.
        list = searchFor(search);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tom Becker", ((ChatSearchResultData) list.getAdapter().getItem(0)).visitorName);
        // Reopening the search shows the last site and operator, so the criteria carry over
        // between searches.
        search = openSearch((ChatSearchResultActivity) app.top());
        assertEquals("Eli", ((TextView) search.findViewById(R.id.acs_ddl_operator_name)).getText().toString());
        assertEquals("lakesideboats.example", ((TextView) search.findViewById(R.id.acs_ddl_site_name)).getText().toString());
    }

    @Test
    public void openingAResultLoadsTheChatForTheChatScreen() {
        ListView list = searchFor(openSearch(openResults(launchSignedIn("dana", "dana-pass"))));
        String chatId = ((ChatSearchResultData) list.getAdapter().getItem(0)).chatID;
        shadowOf(list).performItemClick(0);
        Intent intent = app.waitFor(OngoingChatActivity.class).getIntent();
        // The chat screen opens in history mode, with the result's chat id and subscriber 103 as
        // extras.
        assertEquals(chatId, intent.getStringExtra("chatID"));
        assertEquals("103", intent.getStringExtra("subscriberID"));
        assertTrue(intent.getBooleanExtra("isChatHistory", false));
        // The chat's data arrives after the screen opens, so the test waits until chat storage
        // holds its record before checking the visitor and the two messages.
        app.waitUntil("the chat", h -> chats().getOngoingChatData(chatId) != null);
        assertEquals("Rosa Diaz", chats().getOngoingChatData(chatId).startChatResponse.visitorName);
        assertEquals(2, chats().getChatMessages(chatId).size());
    }

    @Test
    public void aChatThatNoOperatorTookCannotBeOpened() {
        // A new chat request from a visit on site 701 is ended before any operator accepts it, so
        // it becomes the first result.
        String chatId = TestServer.requestChat(TestServer.visit("701", "/boats"), "Lee", "Still open?");
        TestServer.endChat(chatId);
        ListView list = searchFor(openSearch(openResults(launchSignedIn("dana", "dana-pass"))));
        assertEquals(chatId, ((ChatSearchResultData) list.getAdapter().getItem(0)).chatID);
        shadowOf(list).performItemClick(0);
        // Opening that result yields a toast instead of the chat, and the app returns to the
        // result screen.
        app.waitUntil("the refusal", h -> "Unable to receive chat history".equals(ShadowToast.getTextOfLatestToast()));
        app.waitUntil("the results again", h -> h.top() instanceof ChatSearchResultActivity);
    }

    @Test
    public void aMissedSmsChatIsReconnectedAndTheCriteriaKept() {
        MainV2Activity main = launchSignedIn("eli", "eli-pass");
        ChatSearchActivity search = openSearch(openResults(main));
        // Searches missed chats of the SMS type only, with web left unticked as the later checks
        // confirm.
        search.findViewById(R.id.acs_rb_missed_chat).performClick();
        search.findViewById(R.id.acs_toggle_sms).performClick();
        ListView list = searchFor(search);
        assertEquals(1, list.getAdapter().getCount());
        String missedId = ((ChatSearchResultData) list.getAdapter().getItem(0)).chatID;
        shadowOf(list).performItemClick(0);
        // A missed SMS result asks before reconnecting, and confirmDialog taps the dialog's
        // positive button.
        app.waitUntil("the question", h -> h.shows("Do you want to connect this chat?"));
        confirmDialog();
        Intent intent = app.waitFor(OngoingChatActivity.class).getIntent();
        String chatId = intent.getStringExtra("chatID");
        // Reconnecting starts a new chat, so the opened id differs from the missed one while the
        // subscriber stays 103.
        assertNotEquals(missedId, chatId);
        assertEquals("103", intent.getStringExtra("subscriberID"));
        OnGoingChatData chat = chats().getOngoingChatData(chatId);
        // The new chat is stored as an SMS connection that is already in chat.
        assertEquals(_VisitorConnection.SMS, chat.visitorConnection);
        assertEquals(_ChatStatus.InChat, chat.chatStatus);

        // the search screen opens again with the criteria of the last search
        search = openSearch(openResults(main));
        assertTrue(((RadioButton) search.findViewById(R.id.acs_rb_missed_chat)).isChecked());
        assertTrue(((ToggleButton) search.findViewById(R.id.acs_toggle_sms)).isChecked());
        assertFalse(((ToggleButton) search.findViewById(R.id.acs_toggle_web)).isChecked());
        // With missed chats selected, the operator field is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.acs_ddl_operator_name).getVisibility());
    }
}
