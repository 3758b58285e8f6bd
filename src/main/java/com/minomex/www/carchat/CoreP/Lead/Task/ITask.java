/*
 * Contract for one chat's lead task: it reads the ongoing chat data and any stored lead, builds
 * lead info from the chat messages, and validates or submits a lead through listener callbacks.
 */
package com.minomex.www.carchat.CoreP.Lead.Task;

import com.minomex.www.carchat.CoreP.Lead.ILeadValidator;
import com.minomex.www.carchat.Models.Chat.OnGoingChatData;
import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;
import com.minomex.www.carchat.NetworkServices.ResponseListener;

import java.util.ArrayList;

public interface ITask {
    void validateLeadInfo(ILeadValidator listener, LeadInfo_V2 leadInfo);
    void submitLead(LeadInfo_V2 leadInfo, ResponseListener listener);
    OnGoingChatData getOngoingChatDataFromDB();
    OnGoingChatData getOngoingChatDataFromCache();
    boolean isLeadSubmitted();
    LeadInfo_V2 getLeadInfoDB();
    LeadInfo_V2 getLeadInfo();
    ArrayList<String> getSubscriberData();
}
