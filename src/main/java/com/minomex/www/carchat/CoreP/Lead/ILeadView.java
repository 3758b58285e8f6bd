/*
 * Screen-side contract the lead presenter drives: the presenter pushes data, errors, warnings and
 * loader state through the setters and show methods, and reads the user's current category, email,
 * phone and appointment back through the getters when it recomputes the lead type.
 */
package com.minomex.www.carchat.CoreP.Lead;

import com.minomex.www.carchat.Models.Lead.LeadInfo;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;

import java.util.ArrayList;

public interface ILeadView {
    void showSubjectError();
    void setSubscriberData(ArrayList<String> subscriber);
    void setDefaultSubscriber(String defaultSubscriber);
    void loadLeadInfo(LeadInfo_V2 lead);
    String getLeadCategory();
    void setLeadSummary(String s);
    void setEmail(String email);
    String getEmail();
    void setPhone(String phone);
    String getPhone();
    void loadEmailSuggestion(ArrayList<String> emailIDs);
    void loadPhoneSuggestion(ArrayList<String> phoneNums);
    void showEmailPhoneError();
    void showEmailInvalidError();
    void showPhoneInvalidError();
    void showWarningEmailID();
    void showWarningPhone();
    void showLoader(String message);
    void hideLoader();
    void navigateToChatScreen();
    /**
     * Receives a numbered, newline-separated list of earlier lead subjects for the user to
     * confirm.
     */
    void confirmPreviousLeadInfo(String detailsFromData);
    void disablePaymentMethod();
    void enablePaymentMethod();
    void displayError(String message);
    void disableAllInput();
    void showMessage(String message);
    void loadSubmittedLead(LeadInfo lead);

    String getAppointment();
}
