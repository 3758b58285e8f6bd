/*
 * Drives the chat lead form screens under Robolectric against the test server. Each test signs an
 * operator in, builds a live chat with chat() and opens a form for it with open(). It then reads
 * and fills fields, taps the submit menu item, and checks the toasts, the dialogs, and the stored
 * chat and lead records. chat() must run before open(), because the form is started with the
 * chat's id and the fixed subscriber id. open() starts the form from whatever activity is on top.
 * answer() completes the date and time pickers that the appointment field opens, in the order they
 * appear.
 */
package com.minomex.www.carchat.UI;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.minomex.www.carchat.CoreP.Chat.Task.ChatTask;
import com.minomex.www.carchat.CoreX.CWApplication;
import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Layout_Activity.BoatChatLeadActivity;
import com.minomex.www.carchat.Layout_Activity.LeadLegalActivity;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Models._Enum._PaymentMethod;
import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Storage.Lead.LeadStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.TestServer;
import com.minomex.www.carchat.UI.Lead.LeadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lead form of a chat: filled from the chat, checked, looked up, submitted. */
@RunWith(RobolectricTestRunner.class)
public class LeadTest extends ScreenTest {

    /**
     * Covers the full path. Contact details found in the visitor's line prefill the form, and
     * edits plus an appointment raise the lead type. Submitting asks about routing the call, and
     * the stored lead keeps the converted values.
     */
    @Test
    public void leadFilledFromTheChatIsSubmitted() {
        launchSignedIn("anna", "anna-pass");
        String chatId = chat(TestServer.visit("501", "/vans"), "Kim", "Reach me at kim@example.com or 555 123 4567");
        LeadActivity form = open(LeadActivity.class, chatId);
        // The name comes from the chat request, while the email and phone are picked out of the
        // visitor's message.
        assertEquals("Kim", text(form, R.id.lead_visitor_name));
        assertEquals("kim@example.com", text(form, R.id.lead_visitor_email));
        // The ten digits come back grouped 3-3-4 with hyphens, so 555 123 4567 reads 555-123-4567.
        assertEquals("555-123-4567", text(form, R.id.lead_visitor_phone));
        // Subscriber, department and lead type hold their starting values for subscriber 101
        // before any edit.
        assertEquals("Harbor Auto Group", text(form, R.id.lead_subscriber));
        assertEquals("Sales", text(form, R.id.lead_department));
        assertEquals("P-Lead", text(form, R.id.lead_type));

        type(form, R.id.lead_subject, "Van");
        pick(form, R.id.lead_department, "Service");
        pick(form, R.id.lead_vehicle_state, "Used");
        type(form, R.id.vehicle_make, "Ford");
        type(form, R.id.vehicle_trade_in_odo, "45000");
        pick(form, R.id.payment_type, "Finance");
        type(form, R.id.down_payment, "2000");
        form.findViewById(R.id.lead_appointment).performClick();
        // Using next year keeps the picked date after today, whichever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // DatePicker months count from zero, so month 2 is March. The field then reads 05-03-year:
        // day, month, year, then 24-hour time.
        answer(DatePickerDialog.class, d -> d.updateDate(year, 2, 5));
        // The time picker is answered only after the date one has been confirmed.
        answer(TimePickerDialog.class, d -> d.updateTime(12, 30));
        assertEquals("05-03-" + year + " 12:30", text(form, R.id.lead_appointment));
        // After these edits the form shows VIP-Lead instead of P-Lead, and the stored chat later
        // reports the type as VIPlead.
        assertEquals("VIP-Lead", text(form, R.id.lead_type));

        shadowOf(form).clickMenuItem(R.id.lead_submit);
        // Submitting first asks whether to route the call to staff. Confirming it ends with
        // IsApplicableForLeadToRing true in the stored lead.
        app.waitUntil("lead to ring", h -> h.shows("Would you like to route this call to the dealership staff NOW?"));
        confirmDialog();
        waitForMain();
        assertTrue(ShadowToast.showedToast("Lead has been submitted"));
        assertTrue(chats().getLeadSubmittedStatus(chatId));
        assertEquals(_LeadType.VIPlead, chats().getLeadType(chatId));
        // The chat's type follows the department picked on the form, Service, not the starting
        // Sales.
        assertEquals(_ChatType.Service, chats().getChatType(chatId));
        LeadInfo_V2 lead = ((LeadStorage) StorageFactory.getStorageManager(_StorageType.LEAD)).getLeadInfo(chatId);
        assertEquals("Ford", lead.Make);
        // The odometer text is stored with its unit appended: 45000 becomes 45000Miles.
        assertEquals("45000Miles", lead.TradeIn_Odo_Km_Or_Miles);
        assertEquals(_PaymentMethod.Finance, lead.PaymentMethod);
        assertEquals(2000.0, lead.DownPayment, 0);
        assertEquals("12:30", lead.AppointmentTime);
        // The appointment date carries the picked time too, so its hour is 12, not midnight.
        assertEquals(12, lead.AppointmentDate.getHours());
        assertTrue(lead.IsApplicableForLeadToRing);

        // a stored lead reopens read-only, and back leaves it submitted
        form = open(LeadActivity.class, chatId);
        // Reopening the chat loads the stored lead: fields keep their values but are disabled,
        // with a toast about the earlier submission.
        assertEquals("Van", text(form, R.id.lead_subject));
        assertFalse(form.findViewById(R.id.lead_subject).isEnabled());
        assertEquals("Lead already submitted for this chat", ShadowToast.getTextOfLatestToast());
        // Back on a submitted form must leave the chat's submitted flag set.
        form.onBackPressed();
        assertTrue(chats().getLeadSubmittedStatus(chatId));
    }

    /**
     * Checks the order of the submit checks, subject first and then an email or phone. Also checks
     * that leaving with back keeps an unsubmitted draft.
     */
    @Test
    public void missingSubjectOrContactIsRefusedAndBackKeepsADraft() {
        launchSignedIn("anna", "anna-pass");
        String chatId = chat(TestServer.visit("501", "/"), "Lou", "Just looking");
        LeadActivity form = open(LeadActivity.class, chatId);
        // With no address in the visitor's lines, the suggestion field shows a placeholder text.
        assertEquals("No suggestion available", text(form, R.id.suggestion_emails));
        shadowOf(form).clickMenuItem(R.id.lead_submit);
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        type(form, R.id.lead_subject, "Brakes");
        shadowOf(form).clickMenuItem(R.id.lead_submit);
        // A subject alone is not enough; the form needs a valid email or phone number.
        assertEquals("Please enter valid email id or valid phone number", ShadowToast.getTextOfLatestToast());
        type(form, R.id.lead_visitor_email, "lou@example.com");
        shadowOf(form).clickMenuItem(R.id.lead_submit);
        // An email typed by the operator rather than found in the chat still brings up a question
        // dialog, which the test leaves unanswered.
        app.waitUntil("the e-mail question", h -> h.shows("Email not provided by visitor."));
        // the form gets the hub's events too
        TestServer.requestChat(TestServer.visit("501", "/"), "Sue", "Hi");
        // The alert appears while the form and its question dialog are on screen.
        app.waitUntil("the alert", h -> h.shows("New chat request"));

        // A lone dot in the down payment field is not a parseable number, yet back still keeps the
        // draft.
        type(form, R.id.down_payment, ".");
        form.onBackPressed();
        waitForMain();
        form = open(LeadActivity.class, chatId);
        assertEquals("Brakes", text(form, R.id.lead_subject));
        assertEquals("lou@example.com", text(form, R.id.lead_visitor_email));
        // A draft reopens editable and unsubmitted, unlike a submitted lead.
        assertTrue(form.findViewById(R.id.lead_subject).isEnabled());
        assertFalse(chats().getLeadSubmittedStatus(chatId));
    }

    /**
     * A lead already on the server for this chat makes this submit fail. The confirmation lists
     * the earlier lead's subject, and after confirming, the form reports the refusal and locks its
     * fields.
     */
    @Test
    public void secondLeadOfAChatIsRefusedByTheServer() throws Exception {
        launchSignedIn("anna", "anna-pass");
        String chatId = chat(TestServer.visit("501", "/"), "Max", "max@example.com");
        // another device of the operator submits the chat's lead first
        LeadInfo_V2 first = new LeadInfo_V2();
        // Subscriber 101 is the same id that open() passes to the form.
        first.ChatId = chatId; first.SubscriberId = "101"; first.Subject = "Oil change"; first.EmailId = "max@example.com";
        // execute() runs the call on this thread, so the lead is on the server before the form
        // opens.
        RestServices.submitLeadList(CWApplication.getInstance().getAuthToken(),
                new ArrayList<>(Collections.singletonList(new Gson().toJson(first)))).execute();

        LeadActivity form = open(LeadActivity.class, chatId);
        type(form, R.id.lead_subject, "Tyres");
        shadowOf(form).clickMenuItem(R.id.lead_submit);
        // The earlier lead is listed as item 1 in the confirmation.
        app.waitUntil("the earlier lead", h -> h.shows("1. Oil change"));
        confirmDialog();
        app.waitUntil("the refusal", h -> ShadowToast.showedToast("Lead already submitted for this chat"));
        assertFalse(form.findViewById(R.id.lead_subject).isEnabled());
        // Locally the chat is neither marked submitted nor given a new type; its lead type reads
        // Elead.
        assertEquals(_LeadType.Elead, chats().getLeadType(chatId));
        assertFalse(chats().getLeadSubmittedStatus(chatId));
    }

    /**
     * A later chat with the same visitor name and email finds the first chat's submitted lead. The
     * confirmation lists it as item 1 before this lead is saved.
     */
    @Test
    public void previousLeadOfTheVisitorIsFound() {
        launchSignedIn("anna", "anna-pass");
        String visit = TestServer.visit("501", "/");
        String earlier = chat(visit, "Ada", "ada@example.com");
        LeadActivity form = open(LeadActivity.class, earlier);
        type(form, R.id.lead_subject, "Roof rack");
        shadowOf(form).clickMenuItem(R.id.lead_submit);
        waitForMain();
        // The first chat is ended, and the second uses a different visit and page, leaving the
        // name and email as what the two chats share.
        TestServer.endChat(earlier);

        String chatId = chat(TestServer.visit("502", "/trucks"), "Ada", "It's ada@example.com again");
        form = open(LeadActivity.class, chatId);
        type(form, R.id.lead_subject, "Tow bar");
        shadowOf(form).clickMenuItem(R.id.lead_submit);
        // Both the confirmation title and the earlier lead's subject must be on screen together.
        app.waitUntil("the earlier lead", h -> h.shows("Confirm Submit Lead") && h.shows("1. Roof rack"));
        confirmDialog();
        waitForMain();
        assertTrue(chats().getLeadSubmittedStatus(chatId));
    }

    /**
     * Runs one fill-and-submit against the boat form and the legal form. Each opens on its own
     * first tab and records the picked department as the chat type.
     */
    @Test
    public void boatAndLegalFormsOpenAndSubmit() {
        launchSignedIn("anna", "anna-pass");
        for (Class<? extends Activity> type : new Class[]{BoatChatLeadActivity.class, LeadLegalActivity.class}) {
            // Putting the class name into the address gives each chat its own email.
            String chatId = chat(TestServer.visit("501", "/"), "Joe", "joe." + type.getSimpleName() + "@example.com");
            Activity form = open(type, chatId);
            TabHost tabs = form.findViewById(R.id.tab_host);
            assertEquals(type == BoatChatLeadActivity.class ? "Boat Details" : "Vehicle of Interest", tabs.getCurrentTabTag());
            pick(form, R.id.lead_department, "Parts");
            type(form, R.id.lead_subject, "Question");
            shadowOf(form).clickMenuItem(R.id.lead_submit);
            waitForMain();
            assertTrue(chats().getLeadSubmittedStatus(chatId));
            assertEquals(_ChatType.Parts, chats().getChatType(chatId));
        }
    }

    /** A chat of the visit, with the visitor's lines, started as the app starts one (ChatTask); its id. */
    private String chat(String visit, String name, String... lines) {
        // The request opens with a fixed greeting; the given lines follow as further visitor
        // messages.
        String chatId = TestServer.requestChat(visit, name, "Hello");
        for (String line : lines) TestServer.say(chatId, line);
        // A one-element array lets the callbacks, which cannot assign a local, hand back the
        // outcome; null means no answer yet.
        String[] result = {null};
        new ChatTask().startChat(chatId, new ChatTask.IChatTaskCallback() {
            @Override public void onSuccess(String message) { result[0] = "started"; }
            @Override public void onFailed(String message) { result[0] = message; }
        });
        // Waits until either callback fires. A failure message then fails the assert below,
        // showing that text.
        app.waitUntil("the chat", h -> result[0] != null);
        assertEquals("started", result[0]);
        return chatId;
    }

    /** The lead form, started with the extras the chat screen's Submit Lead sends. */
    private <T extends Activity> T open(Class<T> form, String chatId) {
        // The current top activity starts the form, so this works from any screen; subscriber 101
        // is fixed for every test here.
        Activity top = app.top();
        top.startActivity(new Intent(top, form).putExtra("chatID", chatId).putExtra("subscriberID", "101"));
        return app.waitFor(form);
    }

    /**
     * Sets a picker dialog's value before OK is tapped; the type parameter gives the lambda the
     * dialog's own class.
     */
    private interface Setting<D> { void on(D dialog); }

    /** Sets the open picker dialog of this kind and taps OK. */
    private <D extends Dialog> void answer(Class<D> kind, Setting<D> set) {
        // Runs the app briefly so a dialog opened by the previous click or answer is shown before
        // the search.
        app.run(100);
        // Takes the first shown dialog of the kind that is still showing, so a picker already
        // confirmed is skipped.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (kind.isInstance(d) && d.isShowing()) {
                set.on(kind.cast(d));
                ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return;
            }
        // If no matching open dialog exists, the test fails with the picker's class name.
        throw new AssertionError("no " + kind.getSimpleName());
    }
}
