/*
 * Exercises the proactive SMS chat invite form under Robolectric. Each test signs in through
 * ScreenTest, taps the Chats tab's proactive-chat button twice because the first tap only shows
 * help, and waits for NewProactiveChatActivity. The first test fills the form and sends it three
 * times: a phone number refused on the device, then a site refused by the server, then a success.
 * After each attempt it checks which texts the test server recorded for the number. The second
 * test first rewrites the stored subscriber data so no site allows SMS, then expects a warning and
 * every form control disabled.
 */
package com.minomex.www.carchat.UI;

import android.widget.Button;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minomex.www.carchat.Models.Subscriber.Site;
import com.minomex.www.carchat.Models.Subscriber.SubscriberData;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Chat.NewProactiveChatActivity;
import com.minomex.www.carchat.UI.Main.MainV2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The proactive SMS chat invite, opened with the Chats tab's button. */
@RunWith(RobolectricTestRunner.class)
public class ProactiveInviteTest extends ScreenTest {

    @Test
    public void shortPhoneIsRefusedThenTheInviteIsSent() {
        MainV2Activity main = launchSignedIn("anna", "anna-pass");
        main.findViewById(R.id.img_proactive_chat).performClick(); // the first tap shows the one-time help
        main.findViewById(R.id.img_proactive_chat).performClick();
        NewProactiveChatActivity form = app.waitFor(NewProactiveChatActivity.class);
        type(form, R.id.npc_edt_name, "Kim");
        pick(form, R.id.npc_ms_subscriber_name, "Harbor Auto Group");
        pick(form, R.id.npc_ms_site_name, "harborauto.example");
        type(form, R.id.npc_edt_visitor_phone, "5550142");
        type(form, R.id.npc_edt_message, "Your van is ready for a test drive. Reply to chat with us.");
        Button send = form.findViewById(R.id.npc_btn_send_invite);
        // The send button stays disabled until the terms checkbox is ticked, even when every field
        // is already filled.
        assertFalse(send.isEnabled());
        ((CheckBox) form.findViewById(R.id.npc_chk_agree_term)).setChecked(true);
        assertTrue(send.isEnabled());

        // The seven-digit number is refused on the device. The toast is read right after the click
        // with no waiting, and the server holds no text for that number.
        send.performClick();
        assertEquals("Please enter valid phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestServer.texts("5550142").getAsJsonArray("texts").size());

        type(form, R.id.npc_edt_visitor_phone, "3125550142");
        pick(form, R.id.npc_ms_site_name, "harbortrucks.example"); // no SMS there: the server refuses
        send.performClick();
        // Unlike the phone check, the server's refusal arrives asynchronously. The app is run
        // until the toast shows instead of reading the toast at once.
        app.waitUntil("the refusal", h -> "Server response error".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was recorded for the now valid ten-digit number, so the refusal sent no text.
        assertEquals(0, TestServer.texts("3125550142").getAsJsonArray("texts").size());

        // The first site with the ten-digit number is the combination that succeeds.
        pick(form, R.id.npc_ms_site_name, "harborauto.example");
        send.performClick();
        // A successful send leaves the form for the main screen. waitForMain also waits for the
        // chat list's first page, so the toast and the server log are checked only after that.
        waitForMain();
        assertEquals("Invite sent successfully", ShadowToast.getTextOfLatestToast());
        JsonArray texts = TestServer.texts("3125550142").getAsJsonArray("texts");
        // Both refused attempts left no text, so a count of exactly one means the success sent one
        // SMS.
        assertEquals(1, texts.size());
        JsonObject sms = texts.get(0).getAsJsonObject();
        // The recorded SMS carries the site id and the visitor name and message exactly as typed.
        assertEquals("501", sms.get("siteId").getAsString());
        assertEquals("Kim", sms.get("visitorName").getAsString());
        assertEquals("Your van is ready for a test drive. Reply to chat with us.", sms.get("text").getAsString());
    }

    @Test
    public void noSmsSiteGivesTheWarningAndADisabledForm() {
        MainV2Activity main = launchSignedIn("anna", "anna-pass");
        // Turns SMS off on every site of every stored subscriber and stores the list back. This
        // happens after sign-in and before the form opens, so the form reads the changed data.
        SubscriberStorage storage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
        ArrayList<SubscriberData> subscribers = storage.getSubscriberData();
        for (SubscriberData s : subscribers) for (Site site : s.sites) site.isSMSEnabled = false;
        storage.storeSubscriberData(subscribers);

        main.findViewById(R.id.img_proactive_chat).performClick(); // the first tap shows the one-time help
        main.findViewById(R.id.img_proactive_chat).performClick();
        NewProactiveChatActivity form = app.waitFor(NewProactiveChatActivity.class);
        assertTrue(app.shows("None of your sites is enabled for SMS chat."));
        // The control's resource entry name is the assertion message, so a failure names the
        // control that is still enabled.
        for (int id : new int[]{R.id.npc_edt_name, R.id.npc_ms_subscriber_name, R.id.npc_ms_site_name, R.id.npc_edt_visitor_phone,
                R.id.npc_edt_message, R.id.npc_chk_agree_term, R.id.npc_btn_send_invite})
            assertFalse(form.getResources().getResourceEntryName(id), form.findViewById(id).isEnabled());
    }

}
