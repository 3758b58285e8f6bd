/*
 * Robolectric tests drive the chat screen's options menu and its dialogs, then check both what the
 * screen shows and what TestServer recorded for the visitor's side. Each test gets a chat from a
 * visitor's request through openChat or tapRequest, or by joining Ben's chat through joinBensChat.
 * It then clicks menu items and dialog buttons, giving the app time with app.run or app.waitUntil
 * between steps. These helpers set the inherited chatId field, which later steps and lastMessage
 * read, so every test calls one of them first.
 */
package com.minomex.www.carchat.UI;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minomex.www.carchat.CoreP.Chat.ChatPresenter;
import com.minomex.www.carchat.CoreX.OthersChatDataController;
import com.minomex.www.carchat.Fragment_Activity.ChatsFragment;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models.VObject;
import com.minomex.www.carchat.Models._Enum._ChatStatus;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.NetworkServices.SignInTest;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Lead.LeadStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;
import com.minomex.www.carchat.UI.Lead.LeadActivity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen's actions: end, block, chat type, transcript, lead, conference, reconnect, images. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest extends ChatTest {

    /**
     * Casts whichever dialog was shown last, so each call must come right after the step that
     * opened the wanted dialog; a later dialog of another class would fail the cast.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the dialog on screen and lets its click through. */
    private void tap(int button) {
        // The 50 ms of app time let the button's handler run, along with any dialog or toast it
        // shows, before the caller asserts.
        tapDialog(button);
        app.run(50);
    }

    /** The chat screen as the Chats tab's row opens a chat of this operator's list. */
    private OngoingChatActivity reopen(String chat, String title) {
        // The chat's start record must still be stored, since getStartChat supplies the
        // subscriberID extra. The new screen is found by chatId and title, and a screen that is
        // finishing is never taken.
        app.top().startActivity(new Intent(app.top(), OngoingChatActivity.class).putExtra("chatID", chat)
                .putExtra("subscriberID", chats().getStartChat(chat).subscriberId));
        return waitForChat(chat, title);
    }

    @Test
    public void endChatEndsItForTheVisitorToo() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Max", "Financing?");
        menu(chat, R.id.menu_endChat);
        app.waitUntil("the question", h -> h.shows("Are you sure want to end this chat?"));
        confirmDialog();
        waitForMain();
        assertEquals("Chat session has ended.", ShadowToast.getTextOfLatestToast());
        // Both sides are checked separately: the server's record for the chat holds chatStatus 3,
        // and the app's own store holds Ended.
        assertEquals(3, TestServer.messages(chatId).get("chatStatus").getAsInt());
        assertEquals(_ChatStatus.Ended, chats().getChatStatus(chatId));

        // Reopened like a Chats tab row, the ended chat hides its input, and ending it again only
        // repeats the toast. The last check passes when no dialog was ever shown or when the
        // earlier question is closed.
        OngoingChatActivity ended = reopen(chatId, "Max");
        assertFalse(visible(ended, R.id.chat_input_text));
        menu(ended, R.id.menu_endChat);
        assertEquals("Chat session has ended.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Picks the week option, types the comment and taps OK. The form dialog must be the latest
     * dialog, which the menu click makes it.
     */
    private void block(OngoingChatActivity chat, String comment) {
        menu(chat, R.id.menu_block);
        ((RadioButton) dialog().findViewById(R.id.week)).setChecked(true);
        ((EditText) dialog().findViewById(R.id.block_comment)).setText(comment);
        tap(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void blockVisitorTakesTwoSteps() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Rex", "Cheap cars?");
        // A comment of one space counts as empty, so the toast shows and the form stays open.
        block(chat, " ");
        assertEquals("Please enter comment", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        ((EditText) dialog().findViewById(R.id.block_comment)).setText("Rude language");
        tap(DialogInterface.BUTTON_POSITIVE);
        // OK on a filled form opens a second dialog that sums up the visitor, the period and the
        // comment. Cancel there goes back to the form with both choices kept.
        assertTrue(app.describe(), app.shows("Rex") && app.shows("Week") && app.shows("Rude language"));
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(((RadioButton) dialog().findViewById(R.id.week)).isChecked());
        assertEquals("Rude language", ((EditText) dialog().findViewById(R.id.block_comment)).getText().toString());
        // The first OK goes from the form to the summary, and the second confirms the block.
        tap(DialogInterface.BUTTON_POSITIVE);
        tap(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Visitor successfully blocked.");

        block(chat, "Again");
        // The helper's OK only reaches the summary; this OK confirms it, and the block is refused
        // because the visitor is already blocked.
        tap(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Visitor already blocked");
    }

    @Test
    public void chatTypeIsSetUnlessALeadIsIn() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Kai", "Oil change?");
        menu(chat, R.id.menu_setChatType);
        assertTrue(((RadioButton) dialog().findViewById(R.id.chat_type_none)).isChecked());
        ((RadioButton) dialog().findViewById(R.id.chat_type_service)).setChecked(true);
        tap(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Chat type set successfully.");
        assertEquals(_ChatType.Service, chats().getChatType(chatId));

        // A stored lead whose ChatId matches is enough for the menu to refuse; no other field of
        // the lead is set.
        LeadInfo_V2 lead = new LeadInfo_V2();
        lead.ChatId = chatId;
        ((LeadStorage) StorageFactory.getStorageManager(_StorageType.LEAD)).storeLeadInfo(lead);
        menu(chat, R.id.menu_setChatType);
        assertEquals("You cannot set chat type for submitted lead", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transcriptGoesToMailAndLeadFormOpens() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Noa", "Is there a warranty?");
        // The visitor's later line must be on screen before the transcript is built, so the mail
        // body can be searched for it.
        TestServer.say(chatId, "And for used cars?");
        app.waitUntil("the message", h -> h.shows("And for used cars?"));
        menu(chat, R.id.menu_sendTranscript);
        app.run(50);
        // The transcript leaves as a VIEW intent on a mailto URI inside a chooser. Its body is
        // URL-encoded, so the URI is decoded before the search.
        Intent mail = chooser().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertTrue(mail.getData().toString(), mail.getData().toString().startsWith("mailto:?subject=Enter Subject&body="));
        assertTrue(Uri.decode(mail.getData().toString()).contains("And for used cars?"));

        menu(chat, R.id.menu_submitLead);
        assertEquals(chatId, app.waitFor(LeadActivity.class).getIntent().getStringExtra("chatID"));
    }

    /** Ben (another device) starts a visitor's chat; Anna's Chats tab joins it in this mode, as its others' row does. */
    private OngoingChatActivity joinBensChat(String visitor, String mode) {
        // Each wait holds back the next step until the app has seen the last one. First the
        // request must be in Anna's store, then Ben's REST start must appear among others' chats,
        // and only then does the conference call run.
        MainV2Activity main = launchSignedIn("anna", "anna-pass");
        waitForHub();
        String ben = SignInTest.token("ben", "ben-pass");
        chatId = TestServer.requestChat(TestServer.visit("501", "/suvs"), visitor, "Seven seats?");
        app.waitUntil("the request", h -> chats().getStartChat(chatId) != null);
        TestServer.rest("POST", "CC24ChatService/json/Mobile/Chat/Start/" + chatId + "/" + ben, null);
        app.waitUntil("Ben's chat", h -> OthersChatDataController.getInstance().getActiveOthersChatData(chatId) != null);
        // The presenter is built on the ChatsFragment found among the main screen's fragments; tab
        // stays null if no such fragment is attached.
        ChatsFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof ChatsFragment) tab = (ChatsFragment) f;
        new ChatPresenter(tab).connectConference(new ArrayList<>(Arrays.asList(new VObject("CHAT_ID", chatId), new VObject("CONFERENCE_MODE", mode))));
        // A joined chat's title puts the mode in brackets before the visitor's name, for example
        // "(Monitor) Ola".
        return waitForChat(chatId, "(" + mode + ") " + visitor);
    }

    @Test
    public void conferenceMonitorWhisperTakeOver() {
        OngoingChatActivity monitor = joinBensChat("Ola", "Monitor");
        app.run(100);
        Menu items = ((Toolbar) monitor.findViewById(R.id.toolbar_layout)).getMenu();
        assertFalse(items.findItem(R.id.menu_monitor).isVisible());
        assertTrue(items.findItem(R.id.menu_whisper).isVisible() && items.findItem(R.id.menu_whisper).isEnabled());
        assertFalse(visible(monitor, R.id.chat_actions));
        // clickMenuItem fires even the hidden Monitor item, and the app only toasts that the chat
        // is already in that state.
        menu(monitor, R.id.menu_monitor);
        assertEquals("Chat already in monitor state", ShadowToast.getTextOfLatestToast());

        menu(monitor, R.id.menu_whisper);
        OngoingChatActivity whisper = waitForChat(chatId, "(Whisper) Ola");
        // Whispering reopens the screen under the "(Whisper)" title and shows the chat actions,
        // which stay hidden while monitoring.
        assertTrue(visible(whisper, R.id.chat_actions));
        menu(whisper, R.id.menu_whisper);
        assertEquals("Chat already in whisper state", ShadowToast.getTextOfLatestToast());

        // Taking over drops the mode from the title, and Anna's messages then reach the visitor
        // under her name.
        menu(whisper, R.id.menu_takeover);
        OngoingChatActivity own = waitForChat(chatId, "Ola");
        sent(own, "I can help with that.");
        assertEquals("Anna", lastMessage(chatId).get("senderName").getAsString());

        String ben = SignInTest.token("ben", "ben-pass");
        // Ben takes the chat back with a TakeOver pair posted to the conference REST call. Anna's
        // screen toasts, turns read-only and reopens in monitor mode.
        TestServer.rest("POST", "CC24ChatService/json/Mobile/Conference/" + ben,
                "[{\"Key\":\"CHAT_ID\",\"Value\":\"" + chatId + "\"},{\"Key\":\"CONFERENCE_MODE\",\"Value\":\"TakeOver\"}]");
        waitForToast("Another operator has taken this chat");
        assertFalse(visible(own, R.id.chat_input_text));
        waitForChat(chatId, "(Monitor) Ola");
    }

    @Test
    public void monitorGetsTheChatsLinesAndAWhisperReachesOnlyBen() throws Exception {
        OngoingChatActivity monitor = joinBensChat("Eva", "Monitor");
        // Ben's own hub connection collects what reaches his device, and the finally block stops
        // it even when an assertion fails.
        Phone ben = new Phone("ben", "ben-pass");
        try {
            TestServer.say(chatId, "Do you have winter tyres?");
            app.waitUntil("the visitor's line", h -> h.top() == monitor && h.shows("Do you have winter tyres?"));
            menu(monitor, R.id.menu_whisper);
            sent(waitForChat(chatId, "(Whisper) Eva"), "Ben, mention the winter tyre offer");
            app.waitUntil("Ben's phone", h -> ben.received.stream().anyMatch(m -> m.contains("Ben, mention the winter tyre offer")));
            // The whisper must reach Ben's device but must not show among the chat's messages on
            // the visitor's side.
            assertFalse(TestServer.messages(chatId).toString().contains("winter tyre offer"));
        } finally {
            ben.hub.stop();
        }
    }

    @Test
    public void leaveAChatItMonitors() {
        OngoingChatActivity monitor = joinBensChat("Pia", "Monitor");
        menu(monitor, R.id.menu_leave_chat);
        app.waitUntil("the question", h -> h.shows("Are you sure want to leave this chat?"));
        confirmDialog();
        waitForMain();
        assertEquals("Chat session has ended.", ShadowToast.getTextOfLatestToast());
        // After leaving, the server holds chatStatus 2 for the chat, where ending it gave 3.
        assertEquals(2, TestServer.messages(chatId).get("chatStatus").getAsInt());
    }

    @Test
    public void endedSmsChatReconnects() {
        launchSignedIn("anna", "anna-pass");
        waitForHub();
        OngoingChatActivity chat = tapRequest(TestServer.textSite("501", "+15550100", "Is the truck still there?"), "Visitor");
        // The SMS chat's id is kept so the wait below can tell it apart from the chat that the
        // reconnect button creates.
        String smsChat = chatId;
        menu(chat, R.id.menu_block);
        // Blocking is refused for SMS chats, and the reconnect button stays hidden while the chat
        // is live.
        assertEquals("You cannot block sms chat", ShadowToast.getTextOfLatestToast());
        assertFalse(visible(chat, R.id.btn_reconnect_fb_sms));
        menu(chat, R.id.menu_endChat);
        confirmDialog();
        waitForMain();

        OngoingChatActivity ended = reopen(smsChat, "Visitor");
        assertTrue(visible(ended, R.id.btn_reconnect_fb_sms));
        ended.findViewById(R.id.btn_reconnect_fb_sms).performClick();
        // The wait rules out the old chat's screen, so it ends only when a screen for a different
        // chatID is on top.
        app.waitUntil("the new chat", h -> h.top() instanceof OngoingChatActivity && !h.top().isFinishing()
                && !smsChat.equals(h.top().getIntent().getStringExtra("chatID")));
        OngoingChatActivity again = (OngoingChatActivity) app.top();
        String newChat = again.getIntent().getStringExtra("chatID");
        assertTrue(visible(again, R.id.chat_input_text));
        sent(again, "Yes, it is still here.");
        assertEquals("Yes, it is still here.", lastMessage(newChat).get("text").getAsString());
    }

    @Test
    public void imageIsUploadedAndSent() throws Exception {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Zoe", "Photos of the interior?");
        // The attachment button sits in the layout that btnMore reveals.
        chat.findViewById(R.id.btnMore).performClick();
        assertTrue(visible(chat, R.id.more_option_layout));
        chat.findViewById(R.id.more_attachment).performClick();
        String[] perms = {CAMERA, READ_EXTERNAL_STORAGE};
        // The app asks for both permissions in one request. The test grants them in the shadow
        // application and then hands the result to the activity itself.
        assertArrayEquals(perms, shadowOf(chat).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        chat.onRequestPermissionsResult(130, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        app.run(50);
        Intent chooser = chooser();
        // Once access is granted, the picker opens as a chooser around a GET_CONTENT intent, and
        // receiveResult feeds files back through it.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        File big = new File(chat.getCacheDir(), "big.jpg");
        // 4097 * 1024 = 4,195,328 bytes, which is 1,024 bytes over 4 * 1024 * 1024 = 4,194,304, so
        // the app answers with the 4MB toast.
        Files.write(big.toPath(), new byte[4097 * 1024]);
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(big)));
        assertEquals("File size should be less than 4MB", ShadowToast.getTextOfLatestToast());

        File photo = new File(chat.getCacheDir(), "seats.jpg");
        // A small fixed byte array: the test only needs the download to match it byte for byte.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 13, 10, (byte) 0x80, 'x', (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload counts as done once the visitor's side holds a message, and that message
        // carries the file's URL as both url and text.
        TestServer.waitFor("the image message", () -> TestServer.messages(chatId).getAsJsonArray("messages").size() > 0);
        String url = lastMessage(chatId).get("url").getAsString();
        assertTrue(url, url.endsWith("/seats.jpg"));
        assertEquals(url, lastMessage(chatId).get("text").getAsString());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /** The chat's last message as the visitor's side has it. */
    private static JsonObject lastMessage(String chat) {
        // Takes the array's last element, so the chat must hold at least one message; with none,
        // the index would be -1.
        JsonArray all = TestServer.messages(chat).getAsJsonArray("messages");
        return all.get(all.size() - 1).getAsJsonObject();
    }
}
