/*
 * Contract for a lead presenter: set up the form, then submit a lead.
 */
package com.minomex.www.carchat.CoreP.Lead;

import com.minomex.www.carchat.Models.Lead.LeadInfo_V2;

public interface ILeadPresenter {
    void init();
    void submitLead(LeadInfo_V2 lead);

}
