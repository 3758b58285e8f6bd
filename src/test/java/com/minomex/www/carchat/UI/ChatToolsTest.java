/*
 * Robolectric tests of the tools that open from the chat screen's extra options: scripted
 * responses, the knowledge base and translation. Each test opens a chat with openChat and then a
 * tool through openTool. Results are checked on the chat screen, the clipboard, toasts, or the
 * start response stored for chatId.
 */
package com.minomex.www.carchat.UI;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;

import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.Layout_Activity.KnowledgeBaseActivity;
import com.minomex.www.carchat.Layout_Activity.ScriptedResponseActivity;
import com.minomex.www.carchat.Layout_Activity.TranslateActivity;
import com.minomex.www.carchat.Models.Chat.StartChatResponse;
import com.minomex.www.carchat.Models.CustomSettings;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Chat.OngoingChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The chat screen's tools: scripted responses, knowledge base, translation. */
@RunWith(RobolectricTestRunner.class)
public class ChatToolsTest extends ChatTest {

    /**
     * The tool buttons sit in the layout that btnMore reveals, so btnMore is tapped first.
     */
    private static void openTool(OngoingChatActivity chat, int button) {
        chat.findViewById(R.id.btnMore).performClick();
        chat.findViewById(button).performClick();
    }

    private StartChatResponse storedChat() {
        // Reads the start response stored for the current chat, where the translation settings are
        // kept.
        return chats().getOngoingChatData(chatId).startChatResponse;
    }

    @Test
    public void scriptedResponseFillsTheInputAndIsSentLater() {
        // Scripted responses depend on a custom setting, which must be stored before the chat
        // opens.
        CustomSettings settings = new CustomSettings();
        settings.scriptedResponse = true;
        CWApplication.getInstance().getStorageManager().setCustomSettings(settings);
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Eli", "Are you open on Sunday?");
        openTool(chat, R.id.more_canned);
        ScriptedResponseActivity scripted = app.waitFor(ScriptedResponseActivity.class);
        app.waitUntil("the responses", h -> h.shows("Greeting") && h.shows("Hello! How can I help you today?"));
        ((EditText) scripted.findViewById(R.id.cannedSearchTextInput)).setText("waiting");
        // The filter takes a moment to apply, after which the greeting no longer matches
        // "waiting".
        app.run(50);
        assertFalse(app.shows("Hello! How can I help you today?"));
        ((ExpandableListView) scripted.findViewById(R.id.canned_list_item)).performItemClick(null, 1, 0);

        String text = "Thanks for waiting, I am with you now.";
        // Picking a response returns to the same chat screen instance and fills its input rather
        // than sending.
        assertSame(chat, app.waitFor(OngoingChatActivity.class));
        assertEquals(text, ((EditText) chat.findViewById(R.id.chat_input_text)).getText().toString());
        long sentAt = System.currentTimeMillis();
        chat.findViewById(R.id.send_message).performClick();
        // The send starts with the progress bar showing and completes only after a delay.
        assertTrue(visible(chat, R.id.sending_progress_bar));
        waitSent(chat, text);
        // The text is 38 characters long, and 38 / 5 = 7 in integer division, so the send must
        // take at least 7 * 500 = 3500 ms.
        assertTrue(System.currentTimeMillis() - sentAt >= text.length() / 5 * 500);
        // With no visitor lines said, the scripted text is message 0 on the server.
        assertEquals(text, TestServer.messages(chatId).getAsJsonArray("messages").get(0).getAsJsonObject().get("text").getAsString());
    }

    @Test
    public void knowledgeBaseArticleOpensAndCopies() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Fay", "Can I trade in my car?");
        openTool(chat, R.id.more_kb);
        KnowledgeBaseActivity kb = app.waitFor(KnowledgeBaseActivity.class);
        app.waitUntil("the articles", h -> h.shows("Opening hours") && h.shows("Trade-in"));
        ((EditText) kb.findViewById(R.id.kb_search_input_text)).setText("trade");
        app.run(50);
        // Searching "trade" leaves only the trade-in article.
        assertFalse(app.shows("Opening hours"));
        ((ListView) kb.findViewById(R.id.listview_kb_data)).performItemClick(null, 0, 0);
        app.waitUntil("the article", h -> ShadowDialog.getLatestDialog() instanceof AlertDialog && h.shows("Trade-in"));
        confirmDialog();
        app.run(50);
        ClipboardManager clipboard = (ClipboardManager) kb.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is trimmed, so whitespace around the clip does not matter.
        assertEquals("We appraise trade-ins on site in about 30 minutes.", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
        assertEquals("Data copy to clipboard", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Filters the language list by the search text and picks its first row.
     */
    private void pickLanguage(TranslateActivity translate, String search) {
        ((EditText) translate.findViewById(R.id.language_search_input_text)).setText(search);
        app.run(50);
        ((ListView) translate.findViewById(R.id.list_all_language)).performItemClick(null, 0, 0);
    }

    @Test
    public void translationSwitchAndLanguages() {
        OngoingChatActivity chat = openChat("anna", "anna-pass", "Gus", "¿Hablan español?");
        openTool(chat, R.id.more_language);
        TranslateActivity translate = app.waitFor(TranslateActivity.class);
        Switch automatic = translate.findViewById(R.id.enable_translation_switch);
        // Translation is on from the start, as tapRequest already waited for its toast.
        assertTrue(automatic.isChecked());
        automatic.setChecked(false);
        waitForToast("Auto translation is disabled.");
        // Turning the switch off is stored on the chat at once.
        assertFalse(storedChat().isTranslationEnabled);

        // With the default target, a pick changes the operator's language; selecting the visitor
        // option moves the next pick to the visitor's side.
        pickLanguage(translate, "span");
        waitForToast("Operator Language changed");
        ((RadioButton) translate.findViewById(R.id.at_visitor_language)).setChecked(true);
        pickLanguage(translate, "fren");
        waitForToast("Visitor Language changed");
        app.waitUntil("the languages stored", h -> "Spanish".equals(storedChat().operatorLanguage) && "French".equals(storedChat().visitorLanguage));
    }
}
