/*
 * Runs the lead form of one chat, identified by chatID and backed by a Task built from it. init
 * either shows an already submitted lead with input disabled, or fills the view with subscribers,
 * the stored lead and email and phone suggestions and loads leadInfoV2, which the form-event
 * methods then edit. submitLead runs local checks and asks the task to validate, and the validator
 * callbacks either submit the lead or offer earlier leads for confirmation. The submit reply
 * arrives in onSuccess or onFailure, which store the lead and retag the chat on success.
 */
package com.minomex.www.carchat.CoreP.Lead;

import android.util.Log;

import com.minomex.www.carchat.CoreP.Lead.Task.Task;
import com.minomex.www.carchat.Enum._RestCallbackName;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Models._Enum._LeadType;
import com.minomex.www.carchat.Models._Enum._PaymentMethod;
import com.minomex.www.carchat.NetworkServices.ResponseListener;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.Lead.LeadStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.UI.Lead.LeadV2Activity;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadPresenter implements ILeadPresenter,ILeadValidator,ResponseListener {

    /**
     * A weak reference does not keep the screen alive, so the network callbacks check it for null
     * before each UI call.
     */
    private WeakReference<ILeadView> view;
    private Task leadTask;
    private String chatID;
    /**
     * Shared lead being edited: filled by init's not-yet-submitted branch, changed by the
     * category, payment and lead-type methods, then validated, submitted and stored.
     */
    private LeadInfo_V2 leadInfoV2;
    private boolean leadSubmitted;
    private boolean isPreviousLeadConfirmed;
    /**
     * Set by the view once the user accepts a warning about an email or phone the visitor already
     * gave; while false, submitLead stops at that warning. resetConfirm clears them.
     */
    private boolean isPhoneConfirmed, isEmailConfirmed;

    public LeadPresenter(ILeadView view, final String chatID) {
        this.view = new WeakReference<>(view);
        this.chatID = chatID;
        leadTask = new Task(this.chatID);
    }

    @Override
    public void init() {
        // A lead already on record is shown with all input disabled instead of being edited again.
        if(leadTask.isLeadSubmitted()) {
            LeadInfo_V2 lead = leadTask.getLeadInfoDB();
            view.get().loadLeadInfo(lead);
            view.get().disableAllInput();
            leadSubmitted = true;
        } else {
            Log.d(LeadV2Activity.TAG, "Getting lead v2 called...");
            ArrayList<String> subscribers = leadTask.getSubscriberData();
            view.get().setSubscriberData(subscribers);
            Log.d(LeadV2Activity.TAG, "Subscriber[]: " + new Gson().toJson(subscribers));

            final String defSub = leadTask.getDefaultSubscriber();
            view.get().setDefaultSubscriber(defSub);
            Log.d(LeadV2Activity.TAG, "Default subscriber: " + defSub);

            leadInfoV2 = leadTask.getLeadInfo();
            view.get().loadLeadInfo(leadInfoV2);
            Log.d(LeadV2Activity.TAG, "Lead Data: " + new Gson().toJson(leadInfoV2));

            // Email and phone are pushed into the view before showLeadType runs, because it reads
            // them back from the view, not from leadInfoV2.
            view.get().setEmail(leadInfoV2.EmailId);
            view.get().loadEmailSuggestion(leadTask.getEmailIDs());
            Log.d(LeadV2Activity.TAG, "Emails[]: " + new Gson().toJson(leadTask.getEmailIDs()));

            view.get().setPhone(leadInfoV2.PhoneNumber);
            view.get().loadPhoneSuggestion(leadTask.getPhoneNums());
            Log.d(LeadV2Activity.TAG, "Phones[]: " + new Gson().toJson(leadTask.getPhoneNums()));

            showLeadType();
        }
    }



    public boolean isEmailConfirmed() {
        return isEmailConfirmed;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        isEmailConfirmed = emailConfirmed;
    }

    public boolean isPhoneConfirmed() {
        return isPhoneConfirmed;
    }

    public void setPhoneConfirmed(boolean phoneConfirmed) {
        isPhoneConfirmed = phoneConfirmed;
    }

    public boolean isPreviousLeadConfirmed() {
        return this.isPreviousLeadConfirmed;
    }

    public void setPreviousLeadConfirmed(boolean previousLeadConfirmed) {
        this.isPreviousLeadConfirmed = previousLeadConfirmed;
    }

    /**
     * Exact, case-sensitive match against the phone numbers the task holds for the visitor; an
     * empty list gives false.
     */
    private boolean isPhoneGivenByVisitor(String phone) {
        boolean found = false;
        ArrayList<String> numbers = leadTask.getPhoneNums();
        for(String i: numbers) {
            if(i.equals(phone)) {
                found = true;
                break;
            }
        }
        return found;
    }

    private boolean isEmailGivenByVisitor(String email) {
        boolean result = false;
        ArrayList<String> emails = leadTask.getEmailIDs();
        for(String i: emails) {
            if(i.equals(email)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private boolean isValidPhone(String phone) {
        // Length-only check: 8 to 13 characters pass, so "12345678" is valid and a 14-character
        // string is not; the characters themselves are not checked.
        return phone.length() > 7 && phone.length() < 14;
    }

    private boolean isValidEmail(String email) {
        return AppUtils.isValidEmailAddress(email);
    }

    //region Validator Interface
    @Override
    public void success() {
        // Remote validation passed: swaps the validation loader for a submit loader and sends the
        // lead, with this presenter receiving the reply in onSuccess or onFailure.
        view.get().hideLoader();
        leadTask.submitLead(leadInfoV2, this);
        view.get().showLoader("Submitting lead...");
    }


    @Override
    public void partialSuccess(String data) {
        view.get().hideLoader();
        // Expects STATUSCODE and DATA.leadEmailSubjectList; when that list has entries the user is
        // asked to confirm them, and a payload that fails to parse ends with only the loader
        // hidden.
        if(!AppUtils.isStringNullOrEmpty(data)) {
            try {
                JSONObject dataObject = new JSONObject(data);
                int statusCode = dataObject.getInt("STATUSCODE");
                JSONObject serviceObject = dataObject.getJSONObject("DATA");
                JSONArray previousLeads = serviceObject.getJSONArray("leadEmailSubjectList");
                if(previousLeads.length() > 0) {
                    String details = getPrevDetailsFromData(previousLeads);
                    view.get().confirmPreviousLeadInfo(details);
                }
            } catch (JSONException e) {
            }
        }
    }

    private String getPrevDetailsFromData(JSONArray previousLeads) {
        String data = new String();
        for(int i = 0; i < previousLeads.length(); i++) {
            try {
                int serial = i + 1;
                // Builds one line per entry, e.g. subjects A and B give "1. A\n2. B\n"; a failed
                // read replaces the text gathered so far with an error string.
                data = data + serial + ". " + previousLeads.getString(i).toString() + "\n";
            } catch (JSONException e) {
                e.printStackTrace();
                data = "Unexpected Error";
            }
        }
        return data.toString();
    }

    @Override
    public void failed() {
        view.get().hideLoader();
    }
    //endregion

    //region UI logic functions
    public void leadCategoryChanged(final String selection) {
        // Only "Query" is set directly; any other choice recomputes the type from the form via
        // showLeadType.
        switch (selection) {
            case "Query":
                leadInfoV2.LeadType = _LeadType.Query;
                view.get().setLeadSummary(selection);
                break;
            default:
                showLeadType();
        }
    }

    public void showLeadType() {
        // Reads the live form fields, so the result follows what the user typed rather than
        // leadInfoV2's stored email and phone.
        String leadCategory = view.get().getLeadCategory();
        String email = view.get().getEmail();
        String phone = view.get().getPhone();
        String appointment = view.get().getAppointment();

        String summary = "Lead";

        if(leadCategory.equals("Query")) {
            summary = "Query";
            leadInfoV2.LeadType = _LeadType.Query;
        } else {
            // Later checks overwrite earlier ones, so appointment beats phone and phone beats
            // email: email and phone alone give P-Lead, adding an appointment gives VIP-Lead, and
            // none of them leaves "Lead" with type None.
            if(!email.equals("")) {
                summary = "E-Lead";
                leadInfoV2.LeadType = _LeadType.Elead;
            }
            if(!phone.equals("")) {
                summary = "P-Lead";
                leadInfoV2.LeadType = _LeadType.Plead;
            }
            if(!appointment.equals("")) {
                summary = "VIP-Lead";
                leadInfoV2.LeadType = _LeadType.VIPlead;
            }
            if(summary.equals("Lead")) {
                leadInfoV2.LeadType = _LeadType.None;
            }
        }
        view.get().setLeadSummary(summary);
    }

    public void paymentTypeChanged(final String selection) {
        // Labels other than the three listed leave PaymentMethod unchanged; only Finance calls
        // enablePaymentMethod.
        switch (selection) {
            case "Cash":
                leadInfoV2.PaymentMethod = _PaymentMethod.Cash;
                view.get().disablePaymentMethod();
                break;
            case "Finance":
                leadInfoV2.PaymentMethod = _PaymentMethod.Finance;
                view.get().enablePaymentMethod();
                break;
            case "Select Payment Method":
                leadInfoV2.PaymentMethod = _PaymentMethod.None;
                view.get().disablePaymentMethod();
                break;
        }
    }

    public void submitLead() {
        String phone = leadInfoV2.PhoneNumber;
        String email = leadInfoV2.EmailId;
        // Checks run in order and stop at the first failure, so the user sees one error at a time;
        // both email and phone must be non-empty.
        if (leadInfoV2.Subject.equals("")) {
            view.get().showSubjectError();
            return;
        }
        if (email.equals("") || phone.equals("")) {
            view.get().showEmailPhoneError();
            return;
        }
        if(!email.equals("") && !isValidEmail(email)) {
            view.get().showEmailInvalidError();
            return;
        }
        if(!phone.equals("") && !isValidPhone(phone)) {
            view.get().showPhoneInvalidError();
            return;
        }
        // A contact matching one the visitor already gave needs confirmation through the matching
        // setter before the lead can go on.
        if(!email.equals("") && isEmailGivenByVisitor(email) && !isEmailConfirmed) {
            view.get().showWarningEmailID();
            return;
        }
        if(!phone.equals("") && isPhoneGivenByVisitor(phone) && !isPhoneConfirmed) {
            view.get().showWarningPhone();
            return;
        }
        // Hands the lead to the task for remote validation; the answer comes back through success,
        // partialSuccess or failed.
        leadTask.validateLeadInfo(this, leadInfoV2);
        view.get().showLoader("Validating lead...");
    }

    public boolean isLeadSubmitted() {
        return leadSubmitted;
    }

    @Override
    public void submitLead(LeadInfo_V2 lead) {

    }

    //endregion

    //region RestCall Response listeners
    @Override
    public void onSuccess(String response, _RestCallbackName restCallback) {
        ILeadView v = view.get();
        if (v != null) {
            v.hideLoader();
        }
        // Treats the reply body as CC24WebResponse JSON; its status code picks one of three
        // outcomes.
        CC24WebResponse _response = new Gson().fromJson(response, CC24WebResponse.class);
        int statusCode = _response.getStatusCode();
        ChatStorageHelper csm = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
        // On OK the lead is stored locally, and the chat is tagged with the lead type and marked
        // as a sales chat before leaving the form.
        if (statusCode == StatusCode.OK) {
            LeadStorage ls = (LeadStorage) StorageFactory.getStorageManager(_StorageType.LEAD);
            ls.storeLeadInfo(leadInfoV2);
            csm.setLeadType(chatID, leadInfoV2.LeadType);
            csm.setChatType(chatID, _ChatType.Sales);
            if (v != null) {
                v.navigateToChatScreen();
                v.disableAllInput();
            }
        } else if (statusCode == StatusCode.LEAD_ALREADY_SUBMITTED) {
            // An already submitted lead only updates the chat's lead type and locks the form,
            // without storing the lead or navigating.
            csm.setLeadType(chatID, leadInfoV2.LeadType);
            if (v != null) {
                v.disableAllInput();
            }
        } else if (v != null) {
            v.showMessage("Lead submission failed...\nStatus: " + _response.StatusCode);
        }
    }

    @Override
    public void onFailure(String response, _RestCallbackName restCallback) {
        ILeadView v = view.get();
        if (v != null) {
            v.hideLoader();
            v.showMessage("Lead submission failed...");
        }
    }

    /**
     * Clears all three confirmation flags, so the email and phone warnings appear again on the
     * next submit attempt.
     */
    public void resetConfirm() {
        isEmailConfirmed = false;
        isPhoneConfirmed = false;
        isPreviousLeadConfirmed = false;
    }
    //endregion
}
