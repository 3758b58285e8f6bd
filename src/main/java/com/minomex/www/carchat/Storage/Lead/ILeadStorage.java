/*
 * Contract for storing lead info and looking it up by chat id.
 */
package com.minomex.www.carchat.Storage.Lead;

import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;

public interface ILeadStorage {
    void storeLeadInfo(LeadInfo_V2 leadInfo);

    LeadInfo_V2 getLeadInfo(String chatId);
}
