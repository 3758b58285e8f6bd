package com.minomex.www.carchat.UI;

import android.view.View;
import android.widget.EditText;

import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the chat screen's tests: the screen opened as the app opens it, typing and sending, menu items. */
public abstract class ChatTest extends ScreenTest {
    protected String chatId;

    /** Signs in, a visitor (Salem, US) asks for a chat, the operator taps the alert: the app starts the chat and shows it. */
    protected OngoingChatActivity openChat(String user, String password, String visitor, String question) {
        launchSignedIn(user, password);
        waitForHub();
        return tapRequest(TestServer.requestChat(TestServer.visit("501", "/vans", "city", "Salem", "country", "US"), visitor, question), visitor);
    }

    /**
     * Taps the new chat request's alert (or the chat screen's banner) and waits for the chat screen of
     * that chat, started, with automatic translation on.
     */
    protected OngoingChatActivity tapRequest(String chat, String visitor) {
        chatId = chat;
        app.waitUntil("the alert", h -> h.shows("New chat request") && h.shows(visitor));
        int toasts = ShadowToast.shownToastCount();
        View screen = app.top().getWindow().getDecorView(), alert = screen.findViewWithTag("com.tapadoo.alerter.Alerter");
        (alert != null ? alert : (View) screen.findViewById(R.id.notification_title).getParent()).performClick();
        app.waitUntil("the translation", h -> ShadowToast.shownToastCount() > toasts
                && "Automatic translation is on.".equals(ShadowToast.getTextOfLatestToast()));
        return waitForChat(chat, visitor);
    }

    /** Waits for the chat screen of this chat with this title. */
    protected OngoingChatActivity waitForChat(String chat, String title) {
        app.waitUntil("the chat " + title, h -> h.top() instanceof OngoingChatActivity && !h.top().isFinishing()
                && chat.equals(h.top().getIntent().getStringExtra("chatID"))
                && title.equals(String.valueOf(((OngoingChatActivity) h.top()).getSupportActionBar().getTitle())));
        return (OngoingChatActivity) app.top();
    }

    protected static void type(OngoingChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText(text);
    }

    /** Types the text and taps send. */
    protected void send(OngoingChatActivity chat, String text) {
        type(chat, text);
        chat.findViewById(R.id.send_message).performClick();
    }

    /** Types the text, taps send and waits until it is sent (the input cleared, the message in the list). */
    protected void sent(OngoingChatActivity chat, String text) {
        send(chat, text);
        waitSent(chat, text);
    }

    /** Waits until the text is sent (the input cleared, the message in the list). */
    protected void waitSent(OngoingChatActivity chat, String text) {
        app.waitUntil("the sent message", h -> ((EditText) chat.findViewById(R.id.chat_input_text)).length() == 0 && h.shows(text));
    }

    protected static boolean visible(OngoingChatActivity chat, int id) {
        return chat.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected void menu(OngoingChatActivity chat, int item) {
        shadowOf(chat).clickMenuItem(item);
    }
}
