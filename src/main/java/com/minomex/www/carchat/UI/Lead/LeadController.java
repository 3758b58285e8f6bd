/*
 * Drives a lead-capture screen for one chat. It loads the stored lead, fills empty email and phone
 * fields from what the visitor typed, and checks the user's input. It then asks the server whether
 * the lead duplicates earlier ones or may be routed to the dealership by phone, and finally
 * submits it. Control runs from initSubmitLead through optional email and phone confirmation
 * dialogs (continueOnEmailConfirmation, continueOnPhoneConfirmation) to validateLeadFromServer,
 * then loadConfirmationForDuplicateOrLeadToRingBeforeSubmit, then submitLeadToServer, reporting
 * each step to the view. Email and phone suggestions come only from the message list fetched in
 * the constructor. The subscriber helpers map names to IDs through the ongoing chat's lead
 * mapping.
 */
package com.minomex.www.carchat.UI.Lead;

import android.support.annotation.NonNull;
import android.util.Log;

import com.minomex.www.carchat.CoreX.RestServices;
import com.minomex.www.carchat.Models.CC24WebResponse;
import com.minomex.www.carchat.Models.Chat.ChatMessageData;
import com.minomex.www.carchat.Models.Chat.LeadMap;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Lead.LeadInfo;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.Models._Enum._ChatMessageSender;
import com.minomex.www.carchat.Models._Enum._ChatType;
import com.minomex.www.carchat.Parser.EmailParser;
import com.minomex.www.carchat.Parser.PhoneNumberParser;
import com.minomex.www.carchat.Storage.Chat.ChatStorageHelper;
import com.minomex.www.carchat.Storage.Lead.LeadStorage;
import com.minomex.www.carchat.Storage.StorageFactory;
import com.minomex.www.carchat.Storage.Subscriber.SubscriberStorage;
import com.minomex.www.carchat.Storage._StorageType;
import com.minomex.www.carchat.Utils.AppUtils;
import com.minomex.www.carchat.Utils.StatusCode;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeadController {

    private static final String TAG = "LeadController";
    /**
     * Initialised as a field so it already exists when the constructor body reads chat messages
     * through it.
     */
    private ChatStorageHelper chatStorageHelper = (ChatStorageHelper) StorageFactory.getStorageManager(_StorageType.CHAT);
    /**
     * The only source for getEmails and getPhoneNumbers; it is assigned once, in the constructor.
     */
    private ArrayList<ChatMessageData> chatMessages;
    private SubscriberStorage subscriberStorage;
    private String authToken;
    private String chatID;
    /**
     * Held weakly so the controller does not keep the screen alive; the validation callbacks
     * return early once it has been cleared.
     */
    private WeakReference<ILeadView> view;

    /**
     * chatID must be set before the message lookup below, because that lookup is keyed by it.
     */
    public LeadController(String chatID, String authToken, ILeadView view) {
        this.chatID = chatID;
        this.authToken = authToken;
        this.chatMessages = chatStorageHelper.getChatMessages(chatID);
        this.subscriberStorage = (SubscriberStorage) StorageFactory.getStorageManager(_StorageType.SUBSCRIBER);
        this.view = new WeakReference<>(view);
    }

    /**
     * Each call re-reads storage and overwrites SessionId and VisitorName with the ongoing chat's
     * start response, so those two fields always reflect the live session rather than whatever was
     * saved.
     */
    public LeadInfo_V2 getLeadInfo() {
        LeadInfo_V2 leadInfo_v2 = chatStorageHelper.getLead(chatID);
        Logger.d("leadInfoV2", leadInfo_v2);
        OnGoingChatData ongoingChatData = chatStorageHelper.getOngoingChatData(chatID);
        leadInfo_v2.SessionId = ongoingChatData.startChatResponse.sessionId;
        leadInfo_v2.VisitorName = ongoingChatData.startChatResponse.visitorName;
        return leadInfo_v2;
    }

    /**
     * Fills only blank fields, so values the user already typed are kept. Example: with two
     * numbers A and B found and both phone fields blank, PhoneNumber becomes A and Phone_2 becomes
     * B; with three numbers found, Phone_2 stays blank.
     */
    public void init() {
        LeadInfo_V2 leadInfo = getLeadInfo();
        boolean hasLeadSubmitted = chatStorageHelper.getLeadSubmittedStatus(chatID);
        isLeadSubmitted = hasLeadSubmitted;
        // Calling getEmails and getPhoneNumbers here also sets hasEmail and hasPhoneNumber as a
        // side effect.
        ArrayList<String> emails = getEmails();
        if (emails.size() > 0 && (leadInfo.EmailId == null || leadInfo.EmailId.equals("")))
            leadInfo.EmailId = emails.get(0);
        ArrayList<String> phones = getPhoneNumbers();
        if (phones.size() > 0 && (leadInfo.PhoneNumber == null || leadInfo.PhoneNumber.equals(""))) {
            leadInfo.PhoneNumber = phones.get(0);
        }
        if (phones.size() == 2 && (leadInfo.Phone_2 == null || leadInfo.Phone_2.equals(""))) {
            leadInfo.Phone_2 = phones.get(1);
        }
        view.get().loadStoredLead(leadInfo, hasLeadSubmitted);
    }


    /**
     * getEmails and getPhoneNumbers set these flags to true, and nothing here resets them to
     * false. init sets isLeadSubmitted from the stored status, so back keeps a submitted lead.
     */
    public boolean hasEmail;
    public boolean hasPhoneNumber;
    public boolean isLeadSubmitted;

    /**
     * Runs the checks in order and stops at the first failure, showing a message or a confirmation
     * dialog; only a lead that passes every check reaches server validation.
     */
    public void initSubmitLead(final LeadInfo_V2 leadInfo) {
        Logger.d(TAG, leadInfo);
        // Keyed by the lead's own ChatId, not the controller's chatID.
        if (chatStorageHelper.getLeadSubmittedStatus(leadInfo.ChatId)) {
            view.get().showMessage("Lead already submitted for this chat");
            return;
        }
        // Subject is required only when every vehicle field is blank. Example: Subject "" with
        // Make "Honda" passes; Subject "" with all six fields "" is rejected.
        boolean isSubjectEmpty = leadInfo.Subject.equals("");
        boolean isTradeInOrOtherDetailsMissed = getTradeInOrOtherStuffEmpty(leadInfo);
        if (isSubjectEmpty && isTradeInOrOtherDetailsMissed) {
            view.get().showMessage("Please enter subject");
            return;
        }

        // Passes if either value is valid, so a valid phone with a malformed email gets through
        // here and is rejected by the next check.
        if (!checkIsEmailOrPhoneAvailable(leadInfo.EmailId, leadInfo.PhoneNumber)) {
            view.get().showMessage("Please enter valid email id or valid phone number");
            return;
        }

        String email = leadInfo.EmailId;
        if (!AppUtils.isStringNullOrEmpty(email) && !AppUtils.isValidEmailAddress(email)) {
            view.get().showMessage("Please enter valid email address");
            return;
        }
        // An email typed by hand that no visitor message contains asks for confirmation;
        // confirming resumes at continueOnEmailConfirmation.
        if (!email.equals("") && !isEnteredEmailMatchedWithSuggestion(email)) {
            view.get().showEmailNotMatchConfirmationDialog();
            return;
        }
        String phone = leadInfo.PhoneNumber;
        // Same rule for the phone; confirming resumes at continueOnPhoneConfirmation.
        if (!phone.equals("") && !isEnteredPhoneMatchedWithSuggestion(phone)) {
            view.get().showPhoneNotMatchConfirmationDialog();
            return;
        }

        validateLeadFromServer(leadInfo);
    }

    /**
     * Resumes after the email dialog, so only the phone check remains before validation.
     */
    public void continueOnEmailConfirmation(final LeadInfo_V2 leadInfo) {
        String phone = leadInfo.PhoneNumber;
        if (!phone.equals("") && !isEnteredPhoneMatchedWithSuggestion(phone)) {
            view.get().showPhoneNotMatchConfirmationDialog();
            return;
        }
        validateLeadFromServer(leadInfo);
    }

    /**
     * Last dialog in the chain, so nothing is left to check on the client.
     */
    public void continueOnPhoneConfirmation(final LeadInfo_V2 leadInfo) {
        validateLeadFromServer(leadInfo);
    }

    /**
     * True only when all six fields equal "". The fields must not be null, because equals is
     * called on each of them.
     */
    private boolean getTradeInOrOtherStuffEmpty(LeadInfo_V2 leadInfo_v2) {
        String make = leadInfo_v2.Make;
        String model = leadInfo_v2.Model;
        String year = leadInfo_v2.Year;
        String type = leadInfo_v2.Type;
        String vin = leadInfo_v2.VIN;
        String stock = leadInfo_v2.Stock;
        return make.equals("") && model.equals("") && year.equals("") && type.equals("")
                && vin.equals("") && stock.equals("");
    }

    /**
     * Either contact channel is enough; both validators come from AppUtils.
     */
    private boolean checkIsEmailOrPhoneAvailable(String email, String phone) {
        boolean isValidEmail = AppUtils.isValidEmailAddress(email);
        boolean isValidPhone = AppUtils.isValidPhone(phone);
        return isValidEmail || isValidPhone;
    }

    /**
     * The parameter map is serialised into one JSON string and sent as a single search argument.
     * The loading indicator is shown before the call is queued, and each callback hides it.
     */
    private void validateLeadFromServer(final LeadInfo_V2 leadInfo) {
        Map<String, String> params = getValidateLeadSearchParam(leadInfo);
        String searchParam = new Gson().toJson(params);
        Call<CC24WebResponse> validateLead = RestServices.getPreviousLeadDetails(authToken, searchParam);

        view.get().showLoading("Validating lead...");

        validateLead.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                ILeadView leadView = view.get();
                if (leadView == null) {
                    return;
                }
                leadView.hideLoading();
                CC24WebResponse body = response.body();
                // Retrofit gives a null body for unsuccessful HTTP responses; in that case the
                // lead is submitted directly without a duplicate check.
                if (body != null) {
                    Log.d(TAG, "Validate Lead: " + body.Data);
                    loadConfirmationForDuplicateOrLeadToRingBeforeSubmit(body, leadInfo);
                    return;
                }
                submitLeadToServer(leadInfo);
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                ILeadView leadView = view.get();
                if (leadView == null) {
                    return;
                }
                leadView.hideLoading();
                // A network failure only reports the error, and the lead is not submitted.
                leadView.showMessage("Unable to validate lead\nMessage: " + t.getMessage());

            }
        });
    }

    /**
     * Gson target for the additionalData object. Field names must match the JSON keys exactly,
     * spelling included, or the value stays null.
     */
    class AdditionalData {
        String DepartmentBeasedWorkingHoursCannedMsg;
    }

    /**
     * Gson target for the object under the "DATA" key of the validation response.
     */
    class LeadValidateResponse {
        ArrayList<String> leadEmailSubjectList;
        boolean isEligibleForLeadToRing;
        AdditionalData additionalData;
    }

    /**
     * Picks one of three outcomes. If the lead is eligible for lead-to-ring and has a phone, the
     * view shows a ring prompt, joined to a duplicate warning when earlier subjects exist.
     * Otherwise, if earlier subjects exist, only the duplicate warning appears. Otherwise the lead
     * is submitted. Empty Data returns with nothing shown.
     */
    private void loadConfirmationForDuplicateOrLeadToRingBeforeSubmit(CC24WebResponse body, LeadInfo_V2 leadInfo) {
        String responseData = body.Data;
        if (AppUtils.isStringNullOrEmpty(responseData)) {
            return;
        }

        try {
            String DATA = "DATA";
            JSONObject rootObject = new JSONObject(responseData);
            // Data is itself a JSON string; a missing "DATA" key throws JSONException, which is
            // caught below.
            JSONObject jsonObject = rootObject.getJSONObject(DATA);
            Logger.d(jsonObject.toString());
            LeadValidateResponse validateResponse = new Gson().fromJson(jsonObject.toString(), LeadValidateResponse.class);
            if (validateResponse.isEligibleForLeadToRing && !leadInfo.PhoneNumber.equals("")) {
                // A non-null but empty list yields "", which makes the check further down choose
                // the plain ring dialog.
                String dLeadMessage = validateResponse.leadEmailSubjectList != null ? getDLeadMessage(validateResponse.leadEmailSubjectList) : "";
                String dealerShipTimeText = "Current dealership date-time is \n" + getCurrentDealershipTime(leadInfo.SubscriberId) + ".\n";
                String deptBusinessHoursText = validateResponse.additionalData.DepartmentBeasedWorkingHoursCannedMsg;
                String confirmationMessage = "Would you like to route this call to the dealership staff NOW?\n\nPlease check the Business Hours below before forwarding this call to the dealership:\n\n" + dealerShipTimeText + deptBusinessHoursText;
                // When the hours text contains "not", the dealership clock line is left out and
                // only the hours text follows the question.
                if (deptBusinessHoursText.contains("not")) {
                    confirmationMessage = "Would you like to route this call to the dealership staff NOW?\n\nPlease check the Business Hours below before forwarding this call to the dealership:\n\n" + deptBusinessHoursText;
                }

                if (validateResponse.leadEmailSubjectList != null && !dLeadMessage.equals("")) {
                    // Passes true together with the ring prompt, so the view gets both the
                    // duplicate list and the routing question.
                    view.get().showDuplicationOfLeadWarning(dLeadMessage, true, confirmationMessage);
                } else {
                    view.get().showLeadToRingConfirmationDialog(confirmationMessage);
                }
            } else if (validateResponse.leadEmailSubjectList != null && validateResponse.leadEmailSubjectList.size() > 0) {
                String dLeadMessage = getDLeadMessage(validateResponse.leadEmailSubjectList);
                view.get().showDuplicationOfLeadWarning(dLeadMessage, false, "");
            } else {
                submitLeadToServer(leadInfo);
            }
        } catch (JSONException e) {
            // Only JSON parsing errors are caught here, and they are reported as a message without
            // submitting.
            view.get().showMessage("Unexpected JSON error on lead validation");
        }
    }

    /**
     * Applies the subscriber's stored timeZoneOffset to the device's current time through
     * AppUtils.getSubscriberTime, then formats the result on a 12-hour clock with AM/PM in US
     * English.
     */
    private String getCurrentDealershipTime(String subscriberID) {
        double timeOffset = subscriberStorage.getSubscriberData(subscriberID).timeZoneOffset;
        Logger.d("SubscriberID: " + subscriberID);
        Logger.d("Time Offset: " + timeOffset);
        Date localTime = new Date(System.currentTimeMillis());
        Date subscriberTime = AppUtils.getSubscriberTime(localTime, timeOffset);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.US);
        return dateFormat.format(subscriberTime);
    }

    /**
     * Builds a numbered list, one subject per line. Example: ["Oil change", "Brakes"] gives "1.
     * Oil change\n2. Brakes\n", and an empty list gives "".
     */
    private String getDLeadMessage(ArrayList<String> leadEmailSubjectList) {
        String dLeadEmailSubJects = "";

        for (int i = 0; i < leadEmailSubjectList.size(); i++) {
            dLeadEmailSubJects += (i + 1) + ". " + leadEmailSubjectList.get(i) + "\n";
        }
        return dLeadEmailSubJects;
    }

    @NonNull
    private Map<String, String> getValidateLeadSearchParam(LeadInfo leadInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("subscriberID", leadInfo.SubscriberId);
        params.put("sessionID", leadInfo.SessionId);
        params.put("listEmail", new Gson().toJson(getEmails()));
        params.put("listPhones", new Gson().toJson(getPhoneNumbers()));
        params.put("leadDept", leadInfo.Department);
        params.put("leadType", String.valueOf(leadInfo.LeadType.getValue()));
        params.put("visitorPhone", leadInfo.PhoneNumber);

        return params;
    }

    /**
     * The lead is serialised to JSON and wrapped in a one-element list of strings, which is the
     * shape submitLeadList takes.
     */
    public void submitLeadToServer(final LeadInfo_V2 leadInfo) {
        final String authToken = this.authToken;
        String leadInfoJson = new Gson().toJson(leadInfo);
        ArrayList<String> testLeadInfo = new ArrayList<>();
        testLeadInfo.add(leadInfoJson);
        view.get().showLoading("Submitting lead...");
        Logger.d(TAG, leadInfoJson);
        Call<CC24WebResponse> submitLeadCall = RestServices.submitLeadList(authToken, testLeadInfo);
        Logger.d(TAG, "Lead Submit Data: " + leadInfoJson);
        submitLeadCall.enqueue(new Callback<CC24WebResponse>() {
            @Override
            public void onResponse(Call<CC24WebResponse> call, Response<CC24WebResponse> response) {
                CC24WebResponse body = response.body();
                Logger.d(TAG, response);
                view.get().hideLoading();
                if (body == null) {
                    view.get().showMessage("Lead submit failed: " + response.code());
                    return;
                }
                // Three outcomes: OK stores the lead and closes the flow; LEAD_ALREADY_SUBMITTED
                // locks the form; any other code is shown to the user.
                int statusCode = body.getStatusCode();
                final int LEAD_ALREADY_SUBMITTED = -11033;
                // On success the lead is stored, the chat is marked submitted with its lead type
                // and chat type, and the view returns to the chat screen.
                if (statusCode == StatusCode.OK) {
                    ((LeadStorage) StorageFactory.getStorageManager(_StorageType.LEAD)).storeLeadInfo(leadInfo);
                    view.get().showMessage("Lead has been submitted");
                    chatStorageHelper.setLeadType(chatID, leadInfo.LeadType);
                    chatStorageHelper.leadSubmitted(chatID, true);
                    _ChatType chatType = _ChatType.Sales;

                    // Matching is exact and case-sensitive. "Parts" and "Service" map to their own
                    // types, and any other department, "Sales" included, stays Sales.
                    if (leadInfo.Department.equals("Parts")) {
                        chatType = _ChatType.Parts;
                    } else if (leadInfo.Department.equals("Service")) {
                        chatType = _ChatType.Service;
                    }
                    chatStorageHelper.setChatType(chatID, chatType);
                    RestServices.endChat(authToken, chatID).request();
                    view.get().navigateToChatScreen();
                } else if (statusCode == LEAD_ALREADY_SUBMITTED) {
                    chatStorageHelper.setLeadType(chatID, leadInfo.LeadType);
                    view.get().showMessage("Lead already submitted for this chat");
                    view.get().disableAllInput();
                } else {
                    view.get().showMessage("Lead submit failed: " + body.getStatusCode());
                }
            }

            @Override
            public void onFailure(Call<CC24WebResponse> call, Throwable t) {
                view.get().hideLoading();
                view.get().showMessage("Lead submit failed: " + t.getMessage());
            }
        });
    }

    /**
     * Falls back to a single entry, the chat's own subscriber name, when the start response has no
     * lead mapping. Otherwise the names come back in mapping order.
     */
    public String[] getSubscribers() {
        OnGoingChatData ongoingChatData = chatStorageHelper.getOngoingChatData(chatID);
        LeadMap[] leadMapping = ongoingChatData.startChatResponse.leadMapping;
        if (leadMapping == null) {
            String ownSubscriberName = ongoingChatData.startChatResponse.subscriberName;
            return new String[]{ownSubscriberName};
        }

        String[] subscribers = new String[leadMapping.length];
        int index = 0;
        for (LeadMap leadMap : leadMapping) {
            subscribers[index++] = leadMap.subscriberName;
        }
        return subscribers;
    }

    /**
     * Scans only visitor messages that have text and are not composing notices. Duplicates are
     * kept, so the same number typed twice appears twice, which init's exactly-two rule counts.
     */
    public ArrayList<String> getPhoneNumbers() {
        ArrayList<String> possibleNumbers = new ArrayList<>();
        for (ChatMessageData messageData : chatMessages) {
            if (messageData.msgSenderType == _ChatMessageSender.Visitor && messageData.text != null && !isComposingMessage(messageData)) {
                List<String> phones = PhoneNumberParser.getPhoneNumberFromMessage(messageData.text);
                if (phones.size() > 0) {
                    hasPhoneNumber = true;
                    possibleNumbers.addAll(phones);
                }
            }
        }
        return possibleNumbers;
    }

    /**
     * The comparison is exact and case-sensitive against "Composing".
     */
    private boolean isComposingMessage(ChatMessageData messageData) {
        return messageData.typingStatus != null && messageData.typingStatus.equals("Composing");
    }

    /**
     * At most one address per message; an empty string from the parser means the message held
     * none.
     */
    public ArrayList<String> getEmails() {
        ArrayList<String> possibleEmails = new ArrayList<>();
        for (ChatMessageData messageData : chatMessages) {
            if (messageData.msgSenderType == _ChatMessageSender.Visitor && messageData.text != null && !isComposingMessage(messageData)) {
                String possibleEmail = EmailParser.extractEmailID(messageData.text);
                if (possibleEmail.length() > 0) {
                    hasEmail = true;
                    possibleEmails.add(possibleEmail);
                }
            }
        }
        return possibleEmails;
    }

    /**
     * Hyphens are removed only from the entered value. Example: "555-123-4567" matches a
     * suggestion of "5551234567", but "(555) 123-4567" does not. Every call re-parses all
     * messages.
     */
    public boolean isEnteredPhoneMatchedWithSuggestion(String phoneNumber) {
        String enteredPhoneNumber = phoneNumber.replaceAll("-", "");
        for (String suggestedPhone : getPhoneNumbers()) {
            if (suggestedPhone.equals(enteredPhoneNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive comparison against every address found in the visitor's messages.
     */
    public boolean isEnteredEmailMatchedWithSuggestion(String email) {
        for (String suggestedEmail : getEmails()) {
            if (suggestedEmail.equals(email)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the position of the chat's own subscriber in getSubscribers, or 0 when it is absent,
     * which is the same as the first entry.
     */
    public int getIndexOfOwnSubscriber() {
        String myDealerShipName = chatStorageHelper.getOngoingChatData(chatID).startChatResponse.subscriberName;
        int selectedIndex = 0;
        String[] dealerShips = getSubscribers();
        for (int i = 0; i < dealerShips.length; i++) {
            if (dealerShips[i].equals(myDealerShipName)) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    /**
     * Maps a display name to its ID, using the first mapping entry that matches. An unknown name,
     * or no mapping at all, returns the chat's own subscriberId.
     */
    public String getSubscriberID(String subscriberName) {
        OnGoingChatData ongoingChatData = chatStorageHelper.getOngoingChatData(chatID);
        LeadMap[] leadMapping = ongoingChatData.startChatResponse.leadMapping;
        String myDealerShipID = ongoingChatData.startChatResponse.subscriberId;
        if (leadMapping == null) {
            return myDealerShipID;
        }

        for (LeadMap leadMap : leadMapping) {
            if (leadMap.subscriberName.equals(subscriberName)) {
                myDealerShipID = leadMap.subscriberId;
                break;
            }
        }

        return myDealerShipID;
    }


    /**
     * Inverse of getSubscriberID: an unknown ID, or no mapping at all, returns the chat's own
     * subscriber name.
     */
    public String getSubscriberName(String subscriberID) {
        OnGoingChatData ongoingChatData = chatStorageHelper.getOngoingChatData(chatID);
        LeadMap[] leadMapping = ongoingChatData.startChatResponse.leadMapping;
        String mySubscriberName = ongoingChatData.startChatResponse.subscriberName;
        if (leadMapping == null) {
            return mySubscriberName;
        }

        for (LeadMap leadMap : leadMapping) {
            if (leadMap.subscriberId.equals(subscriberID)) {
                mySubscriberName = leadMap.subscriberName;
                break;
            }
        }

        return mySubscriberName;
    }

    /**
     * Saving the draft also sets the submitted flag to false for this chat, whatever it held
     * before.
     */
    public void storeLeadCurrentState(LeadInfo_V2 leadInfo) {
        chatStorageHelper.setLead(chatID, leadInfo);
        chatStorageHelper.leadSubmitted(chatID, false);
    }

    /**
     * Returns the second space-separated token, for example "14:30" from "date 14:30". Input
     * without a space is returned whole, and two consecutive spaces give "".
     */
    public String getAppointmentTime(String appointment) {
        String pureAppointmentString = appointment.trim();
        String timeOnly = "";

        if (!AppUtils.isStringNullOrEmpty(pureAppointmentString)) {
            timeOnly = pureAppointmentString;
            if (pureAppointmentString.contains(" "))
                timeOnly = pureAppointmentString.split(" ")[1];
        }

        return timeOnly;
    }

    /**
     * Input without a space is treated as a date only, and " 00:00 AM" is appended.
     * DateFormat.parse(String) stops after the pattern, so the trailing " AM" is ignored and the
     * result is midnight.
     */
    public Date getAppointmentDate(String appointmentTime) {
        String pureAppointmentTime = appointmentTime.trim();
        // The pattern uses the device's default locale; the time is on a 24-hour clock ("HH:mm").
        SimpleDateFormat format = new SimpleDateFormat("dd-M-yyyy HH:mm");
        Date appointDate = null;
        try {
            if (pureAppointmentTime.contains(" ")) {
                appointDate = format.parse(pureAppointmentTime);
            } else {
                String datePlusTime = pureAppointmentTime + " 00:00 AM";
                appointDate = format.parse(datePlusTime);
            }
        } catch (ParseException e) {
            // unparseable input yields null
        }
        return appointDate;
    }
}
