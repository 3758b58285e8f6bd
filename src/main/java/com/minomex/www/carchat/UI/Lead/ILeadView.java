/*
 * Lists the UI actions a lead screen must offer to the code that drives it: going to chat,
 * disabling input, messages, paired showLoading and hideLoading calls, confirmation and warning
 * dialogs, showing a stored lead, and submitting one.
 */
package com.minomex.www.carchat.UI.Lead;

import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;

public interface ILeadView {

    void navigateToChatScreen();

    void disableAllInput();

    void showMessage(String message);

    void showLoading(String message);

    void showConfirmationDialogForLeadToRing();

    void showConfirmationDialogForDuplicateLead();

    void showEmailNotMatchConfirmationDialog();

    void showPhoneNotMatchConfirmationDialog();

    void loadStoredLead(LeadInfo_V2 lead, boolean showAppointmentTime);

    void showLeadToRingConfirmationDialog(final String msg);

    void showDuplicationOfLeadWarning(final String message, final boolean isBtypeLead, final String cId);


    void submitLead(LeadInfo_V2 lead, boolean isBTYPE_LEAD);

    void hideLoading();
}
